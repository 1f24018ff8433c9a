package big.net.io.packet;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * One message in flight. A sent packet that waits for its acknowledgement is kept in
 * GameManager's pending list with its type (commandId), its id (value) and its bytes; a received
 * one carries the header fields and its payload.
 */
public class NetPacket {
	public int commandId;
	public int msgId;
	public short tableSeat;
	public byte session;
	public int userId;
	public byte[] data;

	public NetPacket(int commandId, int msgId, byte[] data) {
		this.commandId = commandId;
		this.msgId = msgId;
		this.data = data;
	}

	// Reads one whole message: the header, then as many payload bytes as its length says.
	public static NetPacket read(DataInputStream in) throws IOException {
		// The length counts only the payload. The 17 header bytes after it (2 + 4 + 2 + 1 + 4 + 4)
		// are read separately.
		int length = in.readInt();
		// readShort sign-extends, so a type above 32767 comes out negative.
		int type = in.readShort();
		int msgId = in.readInt();
		short tableSeat = in.readShort();
		byte session = in.readByte();
		int userId = in.readInt();
		byte[] payload = new byte[length];
		// This blocks until the whole payload is in; a stream ending part way throws.
		in.readFully(payload);
		NetPacket packet = new NetPacket(type, msgId, payload);
		packet.tableSeat = tableSeat;
		packet.session = session;
		packet.userId = userId;
		return packet;
	}
}
