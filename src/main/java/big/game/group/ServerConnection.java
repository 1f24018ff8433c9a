package big.game.group;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Vector;

import app.protocol.GameMessageHandler;
import app.protocol.MessageBuilder;
import big.core.net.model.RequestCounter;
import big.net.io.packet.NetPacket;
import big.net.io.packet.PacketWriter;

/**
 * The connection to the game server (GameManager.connection). Messages are queued in the order
 * they are made and written by a send thread, so raw upload bytes given to sendData follow the
 * request made just before them. A receive thread reads each message and hands it to
 * GameMessageHandler on the main thread. The framing is described at the top of the server
 * stand-in (stubs/server/GameServer.java).
 */
public class ServerConnection implements Runnable {
	// Types of the messages the send methods make. A request made through GameManager.c_request
	// is sent with its own request type; the server answers a request with the same type.
	public static final short PING = 3000;
	/**
	 * 0x57 is 87, which sits between ACTIVE_PHONE (86) and END_GAME (88). Keep the values
	 * distinct.
	 */
	public static final short RECONNECT = 0x57;
	public static final short READY_PLAY = 33;
	public static final short TURN_POS = 34;
	public static final short TURN_POS_RECEIVED = 35;
	public static final short CHAT_ON_BOARD = 36;
	public static final short CHANGE_BET = 37;
	public static final short TURN_BACK = 39;
	public static final short TURN_BACK_ACCEPT = 42;
	public static final short END_GAME_REQUEST = 43;
	public static final short KICK_PLAYER = 44;
	public static final short MESSAGE_ON_BOARD = 47;
	public static final short CHAT_ON_BOARD_ONOFF = 48;
	public static final short GAME_PLAYER_INFO = 49;
	public static final short GAME_ROOM_INFO = 50;
	public static final short INVITE_PLAY_GAME = 51;
	public static final short TIME_TREASURE_BONUS = 53;
	public static final short ADD_TO_CONTACT_LIST = 56;
	public static final short MAKE_FRIEND_REQUEST = 57;
	public static final short BLOG_DELETE_OBJECT = 60;
	public static final short BLOG_UPDATE_NOTIFICATION = 63;
	public static final short JOIN_GROUP = 66;
	public static final short GET_PHOTO = 68;
	public static final short DELETE_FRIEND = 70;
	public static final short CARD_INPUT = 76;
	public static final short TOPUP_SMS = 85;
	public static final short ACTIVE_PHONE = 86;
	public static final short END_GAME = 88;
	public static final short ACTIVE_CODE = 89;
	public static final short LIKE_FAN_PAGE = 90;
	public static final short NOTIFICATION_ID = 94;
	public static final short LIST_EXIST_GAME = 95;
	public static final short ROLL_LUCKY_CIRCLE = 96;

	// Connections still being opened, which closeAllPendingConnection cancels.
	public static int pendingCount;
	/**
	 * This also serves as the lock for creating mainHandler.
	 */
	private static Vector pendingConnections = new Vector();
	private static Handler mainHandler;

	public boolean connected;
	/**
	 * This is taken from every received message and stamped into every sent one.
	 */
	public byte session;
	// Set while a waiting box opened by sendReconnectReq waits for the reconnect answer.
	public boolean reconnectWaiting;
	private String host;
	private int port;
	private String name;
	private Socket socket;
	private DataInputStream in;
	private OutputStream out;
	private boolean running;
	private Vector outQueue = new Vector();

	public ServerConnection(String host, int port, String name) {
		this.host = host;
		this.port = port;
		this.name = name;
	}

	public static void addPendingConnection(ServerConnection connection) {
		synchronized (pendingConnections) {
			pendingConnections.addElement(connection);
			// pendingCount mirrors the size and is updated under the lock. WaitingBoxManager reads
			// it to avoid opening a second connection.
			pendingCount = pendingConnections.size();
		}
	}

	// false when the connection was cancelled by closeAllPendingConnection meanwhile
	public static boolean removePendingConnection(ServerConnection connection) {
		synchronized (pendingConnections) {
			// found is false when closeAllPendingConnection already removed and stopped this
			// connection, and the caller should then drop it.
			boolean found = pendingConnections.removeElement(connection);
			pendingCount = pendingConnections.size();
			return found;
		}
	}

	public static void closeAllPendingConnection() {
		synchronized (pendingConnections) {
			for (int i = 0; i < pendingConnections.size(); i++)
				((ServerConnection)pendingConnections.elementAt(i)).stop();
			pendingConnections.removeAllElements();
			pendingCount = 0;
		}
	}

	// Runs a task on the main thread, where the screens are changed.
	public static void post(Runnable task) {
		// The handler is made once, on the first post from any thread, and always targets the main
		// looper.
		synchronized (pendingConnections) {
			if (mainHandler == null)
				mainHandler = new Handler(Looper.getMainLooper());
		}
		mainHandler.post(task);
	}

	/** Opens the socket and starts the receive and send threads. Blocks: not for the main thread. */
	public boolean connect() {
		try {
			Socket s = new Socket();
			// The socket is stored before connect blocks, so stop can close it meanwhile. connect
			// then throws and this returns false.
			socket = s;
			s.connect(new InetSocketAddress(host, port), GameManager.connectTimeout);
			in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
			out = s.getOutputStream();
		} catch (IOException e) {
			System.out.println("connection " + name + ": cannot connect to " + host + ":" + port + ": " + e);
			return false;
		}
		// running must be set before the threads start, or both loops would end at once.
		running = true;
		connected = true;
		new Thread(this, name + "-receive").start();
		new Thread(new PacketSender(this), name + "-send").start();
		return true;
	}

	public boolean isRunning() {
		return running;
	}

	/** The receive loop: each message goes to the dispatcher on the main thread. */
	@Override
	public void run() {
		try {
			while (running) {
				// This blocks until a whole message is in. A closed stream or socket throws here.
				NetPacket packet = NetPacket.read(in);
				session = packet.session;
				// Handler posts run in order, so messages reach the dispatcher in the order they
				// were read.
				post(new ReceivedPacketTask(this, packet));
			}
		} catch (IOException e) {
			// After stop the closed socket throws too, and running is false then, so only an
			// unexpected loss is reported.
			if (running)
				closeConnection(0);
		}
	}

	void sendLoop() {
		try {
			while (true) {
				byte[] bytes;
				synchronized (outQueue) {
					// The wait is in a loop to survive spurious wake-ups. stop notifies to end it.
					while (running && outQueue.isEmpty())
						outQueue.wait();
					if (!running)
						return;
					// The head is taken under the lock and written outside it, so a slow socket
					// does not block the senders.
					bytes = (byte[])outQueue.elementAt(0);
					outQueue.removeElementAt(0);
				}
				out.write(bytes);
				out.flush();
			}
		} catch (IOException e) {
			if (running)
				closeConnection(0);
		} catch (InterruptedException e) {
		}
	}

	/**
	 * Closes the connection. A reason of -1 means the client closes it on purpose; any other
	 * reason means it ended on its own, and the user is taken back to the login screen.
	 */
	public void closeConnection(int reason) {
		// stop comes first: the receive thread's exception from the closed socket then finds
		// running false and reports nothing twice.
		stop();
		// Any negative reason closes silently.
		if (reason >= 0)
			post(new ConnectionLostTask(this));
	}

	/** Stops both threads and closes the socket. */
	public void stop() {
		// running is cleared before the socket closes and the queue is notified, so both threads
		// see it when they wake.
		running = false;
		connected = false;
		try {
			if (socket != null)
				socket.close();
		} catch (IOException e) {
		}
		synchronized (outQueue) {
			outQueue.notifyAll();
		}
	}

	/**
	 * Queues a finished message, giving it the next message id and the session and user of this
	 * connection. The board's turn and end-of-game messages stay in GameManager's pending list until
	 * the server acknowledges them.
	 */
	public void sendPacket(byte[] bytes) {
		synchronized (outQueue) {
			// The id is taken under the queue lock, so ids go out in increasing order. The counter
			// is static and shared by all connections.
			int msgId = ++RequestCounter.current;
			// The caller's array is written in place and queued as is, so it must not be reused
			// after this call.
			putInt(bytes, PacketWriter.OFFSET_MSG_ID, msgId);
			bytes[PacketWriter.OFFSET_SESSION] = session;
			putInt(bytes, PacketWriter.OFFSET_USER_ID, GameManager.userData.userId);
			// The type is two big-endian bytes: 0x00 0x22 gives 34, TURN_POS.
			int type = (short)(((bytes[PacketWriter.OFFSET_TYPE] & 0xff) << 8) | (bytes[PacketWriter.OFFSET_TYPE + 1] & 0xff));
			if (type == TURN_POS || type == END_GAME)
				GameManager.pendingRequests.addElement(new NetPacket(type, msgId, bytes));
			outQueue.addElement(bytes);
			outQueue.notifyAll();
		}
	}

	private static void putInt(byte[] bytes, int offset, int value) {
		// This is big-endian: 258 becomes 00 00 01 02.
		bytes[offset] = (byte)(value >>> 24);
		bytes[offset + 1] = (byte)(value >>> 16);
		bytes[offset + 2] = (byte)(value >>> 8);
		bytes[offset + 3] = (byte)value;
	}

	/** Sends one message: its type, then each value as PacketWriter.writeObject writes it. */
	public void sendMessage(int type, Object... data) {
		PacketWriter writer = new PacketWriter();
		writer.writeHeader((short)type);
		// A null data (as WaitingBoxManager may pass) sends the header alone.
		if (data != null) {
			for (int i = 0; i < data.length; i++)
				writer.writeObject(data[i]);
		}
		sendPacket(writer.getBytes());
	}

	/** Raw bytes that follow the request sent just before them (uploads). */
	public void sendData(byte[] data) {
		synchronized (outQueue) {
			// No header, id, session or user is added. The bytes go out right after what is
			// already queued.
			outQueue.addElement(data);
			outQueue.notifyAll();
		}
	}

	/**
	 * After the reconnect answer: the packets the server got (id up to lastReceived) need no more
	 * waiting, the others are sent again with their own ids.
	 */
	public void resendPending(int lastReceived) {
		Vector pending = GameManager.pendingRequests;
		// The walk goes backwards so a removal does not shift entries not yet checked.
		for (int i = pending.size() - 1; i >= 0; i--) {
			// For example, pending ids 5, 6, 7 with lastReceived 6 leave only 7 to resend.
			if (((NetPacket)pending.elementAt(i)).msgId <= lastReceived)
				pending.removeElementAt(i);
		}
		synchronized (outQueue) {
			for (int i = 0; i < pending.size(); i++)
				outQueue.addElement(((NetPacket)pending.elementAt(i)).data);
			outQueue.notifyAll();
		}
	}

	public void sendPingReq() {
		sendMessage(PING);
	}

	/**
	 * Asks the server to resume this session; it answers with the id of the last message it got,
	 * and the packets still waiting for their acknowledgement after that are sent again.
	 */
	public void sendReconnectReq(boolean showWaitingBox) {
		// Every call counts as an attempt, whether or not the box is shown.
		ConnectionMonitor.reconnectAttempts++;
		if (showWaitingBox) {
			// This is set before the box opens, so the answer can tell the box is waiting for it.
			reconnectWaiting = true;
			GameManager.c_request();
		}
		sendPacket(MessageBuilder.createMReconnectReq(session, NetworkUtil.getSysId(AppDelegate.getInstance())));
	}

	public void sendReadyPlay() {
		sendMessage(READY_PLAY);
	}

	public void sendTurnPos(int mode, byte[] data, int winnerId) {
		// The data's length goes ahead of the data itself. TURN_POS packets stay pending until
		// acknowledged.
		sendMessage(TURN_POS, mode, data.length, data, winnerId);
	}

	public void sendTurnPosReceivedConfirm(int turnId) {
		sendMessage(TURN_POS_RECEIVED, turnId);
	}

	public void sendChatOnBoard(String text) {
		sendMessage(CHAT_ON_BOARD, text);
	}

	public void sendChangeBet(int bet) {
		sendMessage(CHANGE_BET, bet);
	}

	public void sendTurnBackReq() {
		sendMessage(TURN_BACK);
	}

	public void sendTurnBackAcceptCnf(boolean accept) {
		sendMessage(TURN_BACK_ACCEPT, accept);
	}

	public void sendEndGameRequest(int kind) {
		sendMessage(END_GAME_REQUEST, kind);
	}

	public void sendEndGame(int result, int flag, byte[] data) {
		// The length goes ahead of data. END_GAME packets stay pending until acknowledged.
		sendMessage(END_GAME, result, flag, data.length, data);
	}

	public void sendKickPlayer(int playerId) {
		sendMessage(KICK_PLAYER, playerId);
	}

	public void sendOnOffMessageOnBoardReq(int on) {
		// Only the low 8 bits are sent: 1 stays 1, 256 becomes 0.
		sendMessage(MESSAGE_ON_BOARD, (byte)on);
	}

	public void sendOnOffChatOnBoardReq(int on, int playerId) {
		sendMessage(CHAT_ON_BOARD_ONOFF, (byte)on, playerId);
	}

	public void sendGetGamePlayerInfo(int playerId, byte gameId) {
		sendMessage(GAME_PLAYER_INFO, playerId, gameId);
	}

	public void sendGetGameRoomInfo(int roomId) {
		sendMessage(GAME_ROOM_INFO, roomId);
	}

	public void sendInvitePlayGame(int playerId, int bet, int gameId, int boardId) {
		sendMessage(INVITE_PLAY_GAME, playerId, bet, gameId, boardId);
	}

	public void sendReceiveBonusTimeTreasureReq() {
		sendMessage(TIME_TREASURE_BONUS);
	}

	public void sendAddToContactList(int playerId) {
		sendMessage(ADD_TO_CONTACT_LIST, playerId);
	}

	public void sendMakeFriendRequestReq(int userId, int playerId) {
		sendMessage(MAKE_FRIEND_REQUEST, userId, playerId);
	}

	public void sendDeleteFriendReq(int userId, int friendId) {
		sendMessage(DELETE_FRIEND, userId, friendId);
	}

	public void sendBlogDeleteObjectReq(int objectId, int parentId, int objectType) {
		sendMessage(BLOG_DELETE_OBJECT, objectId, parentId, (byte)objectType);
	}

	public void sendBlogUpdateNotificationReq(int objectNodeId, int notificationType, int action) {
		sendMessage(BLOG_UPDATE_NOTIFICATION, objectNodeId, (byte)notificationType, (byte)action);
	}

	public void sendJoinGroupReq(int memberId, int groupId, byte action) {
		sendMessage(JOIN_GROUP, memberId, groupId, action);
	}

	public void sendGetPhotoReq(int photoId, int sizeType, int width, int height) {
		// The size type keeps its low 8 bits, and the width and height their low 16 bits, so 40000
		// does not survive.
		sendMessage(GET_PHOTO, photoId, (byte)sizeType, (short)width, (short)height);
	}

	public void sendCardInput(int cardId, String[] values) {
		PacketWriter writer = new PacketWriter();
		writer.writeHeader(CARD_INPUT);
		writer.writeShort((short)cardId);
		// The count keeps only the low 8 bits of values.length.
		writer.writeByte((byte)values.length);
		for (int i = 0; i < values.length; i++)
			writer.writeUTF(values[i]);
		sendPacket(writer.getBytes());
	}

	public void sendTopupSMS(String phoneNumber, String address, String body) {
		sendMessage(TOPUP_SMS, phoneNumber, address, body);
	}

	public void sendActivePhone(String phoneNumber) {
		sendMessage(ACTIVE_PHONE, phoneNumber);
	}

	public void sendActiveCode(String code) {
		sendMessage(ACTIVE_CODE, code);
	}

	public void sendLikeFanPage(int requestCode, int resultCode, String text) {
		sendMessage(LIKE_FAN_PAGE, requestCode, resultCode, text);
	}

	public void sendNotificationId(String registrationId) {
		sendMessage(NOTIFICATION_ID, registrationId);
	}

	public void sendListExistGame(int kind, String packages) {
		sendMessage(LIST_EXIST_GAME, (byte)kind, packages);
	}

	public void sendRollLuckyCircleEx() {
		sendMessage(ROLL_LUCKY_CIRCLE);
	}

	private static class PacketSender implements Runnable {
		private final ServerConnection owner;

		PacketSender(ServerConnection owner) {
			this.owner = owner;
		}

		@Override
		public void run() {
			owner.sendLoop();
		}
	}

	private static class ReceivedPacketTask implements Runnable {
		private final ServerConnection owner;
		private final NetPacket packet;

		ReceivedPacketTask(ServerConnection owner, NetPacket packet) {
			this.owner = owner;
			this.packet = packet;
		}

		@Override
		public void run() {
			// Messages from a connection that was replaced or closed meanwhile are dropped.
			if (GameManager.connection != owner)
				return;
			try {
				GameMessageHandler.getInstance().dispatch(packet.msgId, packet.tableSeat, packet.session, packet.userId, packet.commandId, packet.data);
			} catch (IOException e) {
				// A message that cannot be handled is logged and skipped; the connection stays
				// open.
				System.out.println("connection " + owner.name + ": bad message " + packet.commandId + ": " + e);
			}
		}
	}

	private static class ConnectionLostTask implements Runnable {
		private final ServerConnection owner;

		ConnectionLostTask(ServerConnection owner) {
			this.owner = owner;
		}

		@Override
		public void run() {
			// Only a loss of the current connection returns to the login screen.
			if (GameManager.connection == owner)
				GameManager.closeConnectionAndReturn();
		}
	}
}
