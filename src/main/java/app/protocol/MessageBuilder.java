package app.protocol;

import big.net.io.packet.NetPacket;
import big.net.io.packet.PacketWriter;

import big.game.group.GameManager;
import big.game.group.NetworkUtil;

import app.filecache.ConnectionManager;

public class MessageBuilder {
	private static MessageBuilder instance = null;
	
	public static synchronized byte[] createMInitReq(byte protocolMajorVer, byte protocolMinorVer, short softID, int softVer, String userName, String deviceID, String loginKey, short deviceType
			, short revertVer, String lang, String OS, int magicCode) {
		PacketWriter writer = PacketWriter.getInstance();
		writer.reset();
		if (GameManager.getInstance().userData.altInitHeader) {
			writer.writeHeader((short)0x02eb, userName);
		}
		else
			writer.writeHeader((short)0x01, userName);
		writer.writeByte(protocolMajorVer);
		writer.writeByte(protocolMinorVer);
		writer.writeShort(softID);
		writer.writeInt(softVer);
		writer.writeUTF(userName);
		writer.writeUTF(NetworkUtil.hashCodeStr(GameManager.tableSeat, deviceID));
		writer.writeUTF(loginKey);
		writer.writeShort(deviceType);
		writer.writeShort(revertVer);
		writer.writeUTF(lang);
		writer.writeUTF(OS);
		writer.writeInt(magicCode);
		return writer.getBytes();
	}

	public static synchronized byte[] createMReconnectReq(int oldSession, String deviceID) {
		PacketWriter writer = PacketWriter.getInstance();
		writer.reset();
		writer.writeHeader((short)0x57);
		writer.writeInt(oldSession);
		writer.writeUTF(NetworkUtil.hashCodeStr(GameManager.tableSeat, deviceID));
		writer.writeInt(GameManager.pendingMessages.size() == 0 ? PacketWriter.defaultValue : ((NetPacket)GameManager.pendingMessages.elementAt(0)).value);
		return writer.getBytes();
	}
	public static MessageBuilder getInstance() {
		if (instance == null)
			instance = new MessageBuilder();
		return instance;
	}

	public void writeMessage(short robot, Object... data) {
		PacketWriter writer = PacketWriter.getInstance();
		writer.reset();
		writer.writeHeader(robot);
		for (int i = 0; i < data.length; i++) {
			writer.writeObject(data[i]);
		}
		ConnectionManager.getInstance().write(writer.getBytes());
	}
}
