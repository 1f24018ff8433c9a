package big.net.io.packet;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Builds one message: a header, then the values of its payload, big-endian as java.io.DataOutput
 * writes them. The framing is described once, at the top of the server stand-in
 * (stubs/server/GameServer.java).
 *
 * Header, HEADER_LENGTH bytes: int length (bytes after the header, patched by getBytes), short
 * type, int msgId, short tableSeat, byte session, int userId. The writer leaves msgId, tableSeat,
 * session and userId at 0: the connection that sends the message stamps them.
 */
public class PacketWriter {
	/**
	 * The header widths are 4 + 2 + 4 + 2 + 1 + 4 = 17 bytes, and each OFFSET_ constant is the
	 * running sum of the widths before its field.
	 */
	public static final int HEADER_LENGTH = 17;
	public static final int OFFSET_TYPE = 4;
	public static final int OFFSET_MSG_ID = 6;
	public static final int OFFSET_TABLE_SEAT = 10;
	public static final int OFFSET_SESSION = 12;
	public static final int OFFSET_USER_ID = 13;
	// Written by the reconnect request in place of a packet id when no packet waits for its
	// acknowledgement.
	public static int defaultValue = -1;
	/**
	 * This one writer is shared, so call reset before each message. Otherwise the buffer still
	 * holds the bytes of earlier messages.
	 */
	private static PacketWriter instance = null;

	private ByteArrayOutputStream buffer;
	private DataOutputStream out;

	public PacketWriter() {
		buffer = new ByteArrayOutputStream();
		out = new DataOutputStream(buffer);
	}

	public static PacketWriter getInstance() {
		if (instance == null)
			instance = new PacketWriter();
		return instance;
	}

	public void reset() {
		buffer.reset();
	}

	/**
	 * Call this first after reset. getBytes patches bytes 0..3 and counts everything past
	 * HEADER_LENGTH as payload.
	 */
	public void writeHeader(short type) {
		// This length is a placeholder that getBytes overwrites.
		writeInt(0);
		writeShort(type);
		writeInt(0);
		writeShort((short)0);
		writeByte((byte)0);
		writeInt(0);
	}

	// The init header carries the user name, who has no user id yet, right after the fixed header.
	public void writeHeader(short type, String userName) {
		writeHeader(type);
		writeUTF(userName);
	}

	/**
	 * IOException is turned into IllegalStateException so callers need not declare it. Writing
	 * into a ByteArrayOutputStream does not fail.
	 */
	public void writeByte(byte value) {
		try {
			out.writeByte(value);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public void writeShort(short value) {
		try {
			out.writeShort(value);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public void writeInt(int value) {
		try {
			out.writeInt(value);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public void writeBoolean(boolean value) {
		writeByte((byte)(value ? 1 : 0));
	}

	/**
	 * The value goes out as a 2-byte length, then modified UTF-8. A text over 65535 encoded bytes
	 * makes the stream throw, and that arrives wrapped in IllegalStateException.
	 */
	public void writeUTF(String value) {
		try {
			out.writeUTF(value);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	// Raw bytes, without a length: a message that carries an array sends its length before it.
	public void writeBytes(byte[] value) {
		// This writes straight to buffer past out. DataOutputStream holds nothing back, so the
		// byte order stays as written.
		buffer.write(value, 0, value.length);
	}

	/**
	 * Writes one value by its type, with no tag: Byte 1 byte, Boolean 1 byte, Short 2, Integer 4,
	 * String as writeUTF, byte[] raw.
	 */
	public void writeObject(Object value) {
		// No tag goes out, so the reader must know each value's type from the message type. A null
		// matches no branch and ends in the exception.
		if (value instanceof Byte)
			writeByte(((Byte)value).byteValue());
		else if (value instanceof Boolean)
			writeBoolean(((Boolean)value).booleanValue());
		else if (value instanceof Short)
			writeShort(((Short)value).shortValue());
		else if (value instanceof Integer)
			writeInt(((Integer)value).intValue());
		else if (value instanceof String)
			writeUTF((String)value);
		else if (value instanceof byte[])
			writeBytes((byte[])value);
		else
			throw new IllegalArgumentException("no wire form for " + value);
	}

	// The finished message: the length field now holds the number of bytes after the header.
	public byte[] getBytes() {
		// Example: a header, an int and a short make 23 bytes, so length 6 goes big-endian into
		// bytes 0..3 as 0, 0, 0, 6.
		byte[] bytes = buffer.toByteArray();
		int length = bytes.length - HEADER_LENGTH;
		bytes[0] = (byte)(length >>> 24);
		bytes[1] = (byte)(length >>> 16);
		bytes[2] = (byte)(length >>> 8);
		bytes[3] = (byte)length;
		return bytes;
	}
}
