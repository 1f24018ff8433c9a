/*
 * Round-trips a single packet. PacketWriter writes a header with command 122, then one value of
 * each kind, both through writeObject and through the typed writers. NetPacket.read parses the
 * resulting bytes, and PacketReader reads the values back in the same order. The data length must
 * equal the total length less PacketWriter.HEADER_LENGTH, so NetPacket.read takes exactly the
 * bytes written after the header as the payload.
 */
package big.net.io.packet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import org.junit.Test;

public class PacketWriterTest {

	@Test
	public void eachKindOfValueSurvivesAWriteAndARead() throws IOException {
		PacketWriter writer = new PacketWriter();
		writer.writeHeader((short)122);
		writer.writeObject(Byte.valueOf((byte)-7));
		writer.writeObject(Boolean.TRUE);
		writer.writeObject(Boolean.FALSE);
		writer.writeObject(Short.valueOf((short)-12345));
		writer.writeObject(Integer.valueOf(2000322));
		// Non-ASCII letters and the characters ;:| test that the UTF encoding carries the text
		// intact.
		writer.writeObject("Chơi bài ;:|");
		// The byte array is written with no length prefix: readBytes(3) gets it back, and the
		// readByte of 5 that follows would fail if a prefix had been written.
		writer.writeObject(new byte[] { 1, -2, 3 });
		writer.writeByte((byte)5);
		writer.writeShort((short)640);
		writer.writeInt(-1);
		// An empty string must also survive, and it ends the payload.
		writer.writeUTF("");
		byte[] bytes = writer.getBytes();

		NetPacket packet = NetPacket.read(new DataInputStream(new ByteArrayInputStream(bytes)));
		assertEquals(122, packet.commandId);
		assertEquals(bytes.length - PacketWriter.HEADER_LENGTH, packet.data.length);
		PacketReader pk = new PacketReader(packet.data);
		assertEquals(-7, pk.readByte());
		assertTrue(pk.readBoolean());
		assertFalse(pk.readBoolean());
		assertEquals(-12345, pk.readShort());
		assertEquals(2000322, pk.readInt());
		assertEquals("Chơi bài ;:|", pk.readUTF());
		assertArrayEquals(new byte[] { 1, -2, 3 }, pk.readBytes(3));
		assertEquals(5, pk.readByte());
		assertEquals(640, pk.readShort());
		assertEquals(-1, pk.readInt());
		assertEquals("", pk.readUTF());
	}
}
