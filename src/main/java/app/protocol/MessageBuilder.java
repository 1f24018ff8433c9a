package app.protocol;

import big.net.io.packet.NetPacket;
import big.net.io.packet.PacketWriter;

import big.game.group.AppDelegate;
import big.game.group.GameManager;
import big.game.group.NetworkUtil;
import big.game.group.UserData;

import app.filecache.ConnectionManager;
import big.game.group.ServerConnection;

import java.util.Locale;

/**
 * Builds outgoing packets in the one shared PacketWriter. Every builder resets it before writing a
 * header.
 */
public class MessageBuilder {
	private static MessageBuilder instance = null;
	
	/**
	 * Fields are written in wire order. The device id is sent hashed with the client code, never
	 * raw. altInitHeader switches the header type from 1 to 0x02eb.
	 */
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
		writer.writeUTF(NetworkUtil.hashCodeStr(GameManager.CLIENT_CODE, deviceID));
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
		writer.writeHeader(ServerConnection.RECONNECT);
		writer.writeInt(oldSession);
		writer.writeUTF(NetworkUtil.hashCodeStr(GameManager.CLIENT_CODE, deviceID));
		// The last field is the msgId of the oldest pending request, or PacketWriter.defaultValue
		// when none is pending.
		writer.writeInt(GameManager.pendingRequests.size() == 0 ? PacketWriter.defaultValue : ((NetPacket)GameManager.pendingRequests.elementAt(0)).msgId);
		return writer.getBytes();
	}
	/**
	 * The login (request 1, a registration when loginType is 2) and the quick login with the
	 * device account (2048): the init message with the account as user name and the password as
	 * login key, followed by the login type and the device's description. The values the program
	 * keeps no number for (protocol, soft id and version, device type, magic code) go as 0.
	 */
	public static synchronized byte[] createMLoginReq(int type) {
		UserData user = GameManager.userData;
		createMInitReq((byte)0, (byte)0, (short)0, 0, user.account, NetworkUtil.getSysId(AppDelegate.getInstance()), user.password, (short)0,
				GameManager.clientRevision, Locale.getDefault().getLanguage(), GameManager.getDevicePlatform(), 0);
		// The writer still holds the init message, since createMInitReq's returned bytes are not
		// used. The login fields are appended to it under the same class lock, which is reentrant.
		PacketWriter writer = PacketWriter.getInstance();
		writer.writeByte((byte)user.loginType);
		writer.writeUTF(GameManager.getDeviceDescription());
		byte[] bytes = writer.getBytes();
		// the quick login is the same message under its own type
		if (type != 1) {
			// The type overwrites the header's two type bytes high byte first. For example, 2048
			// gives 0x08 and then 0x00.
			bytes[PacketWriter.OFFSET_TYPE] = (byte)(type >>> 8);
			bytes[PacketWriter.OFFSET_TYPE + 1] = (byte)type;
		}
		return bytes;
	}

	public static MessageBuilder getInstance() {
		if (instance == null)
			instance = new MessageBuilder();
		return instance;
	}

	public void writeMessage(short commandId, Object... data) {
		byte[] bytes;
		// the one writer is shared with the create methods, which hold this class's lock
		synchronized (MessageBuilder.class) {
			PacketWriter writer = PacketWriter.getInstance();
			writer.reset();
			writer.writeHeader(commandId);
			for (int i = 0; i < data.length; i++) {
				writer.writeObject(data[i]);
			}
			bytes = writer.getBytes();
		}
		// Sending happens after the lock is released, so a slow write does not hold up the
		// builders.
		ConnectionManager.getInstance().write(bytes);
	}
}
