package big.net.io.packet;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads the payload of one message (the header fields reach the handlers as separate arguments),
 * in the order and form PacketWriter wrote its values.
 */
public class PacketReader {
	private DataInputStream in;

	public PacketReader(byte[] data) {
		in = new DataInputStream(new ByteArrayInputStream(data));
	}

	public byte readByte() throws IOException {
		return in.readByte();
	}

	/**
	 * Any nonzero byte reads as true; PacketWriter writes only 1 or 0.
	 */
	public boolean readBoolean() throws IOException {
		return in.readByte() != 0;
	}

	public short readShort() throws IOException {
		return in.readShort();
	}

	public int readInt() throws IOException {
		return in.readInt();
	}

	public String readUTF() throws IOException {
		return in.readUTF();
	}

	/**
	 * The count has to come from a length read earlier, since the raw bytes carry none. Too few
	 * bytes left gives an EOFException.
	 */
	public byte[] readBytes(int count) throws IOException {
		byte[] bytes = new byte[count];
		in.readFully(bytes);
		return bytes;
	}
}
