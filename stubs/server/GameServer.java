/*
 * Stand-in for the game server, which is not rebuilt: a small server on this machine that speaks
 * the client's protocol and answers from its own small state in memory (accounts, sessions, and
 * what each part adds). It shares no code with the client. Start it with
 *     java server.GameServer [port]        (port 23456 by default)
 * or from a test with new GameServer(port).start() ... stop().
 *
 * Framing (the one description of it; the client's side is big.net.io.packet.PacketWriter,
 * PacketReader and NetPacket). Every message, both ways, is a 17-byte header and then its payload,
 * big-endian as java.io.DataOutput writes:
 *     int   length     number of payload bytes after the header
 *     short type       the message type
 *     int   msgId      client: its message id, 1, 2, 3, ... on each connection
 *                      (RequestCounter.current); server: the msgId of the request answered, 0 in
 *                      a push
 *     short tableSeat  server: the user's seat at the current table (0 if none); client: 0
 *     byte  session    the session the server gave at login (0 before it)
 *     int   userId     the logged-in user's id (the client sends its own, -1 or 0 before login)
 * Payload values carry no tags; each type's fields are known to both sides: Byte and Boolean 1 byte
 * (0/1), Short 2, Integer 4, String as writeUTF (2-byte length + modified UTF-8), byte[] raw, with
 * its length as a separate value before it.
 *
 * Types. A request made with GameManager.c_request goes out with its request number and its data
 * array in order; the ServerConnection.sendXxx methods have their own
 * numbers (33-96, see ServerConnection). The answer to a request has the request's own type. The
 * server's own messages:
 *     3000 ping        client: no data; the server answers 3000 with no data at once
 *     3001 ack         int msgId: sent as soon as a 34 (turn) or 88 (end of game) arrives
 *     3002 error       int request type, UTF text: the request is unknown or failed; the client
 *                      closes its waiting box and shows the text
 *     3003 notice      int request type, UTF text: done, the client shows the text
 *     3004 done        int request type: done, nothing to show
 *     0x57 reconnect   client: int session, UTF hashed device id, int oldest msgId waiting for its
 *                      ack (-1 if none); answer 0x57: int last msgId received, after which the client
 *                      sends again what is still waiting
 * The login's init message (types 0x01 and 0x02eb) has the user name (UTF) right after the header,
 * counted in the length, before its payload.
 * Uploads: after requests 59, 62, 78, 113 and 145 the client sends raw bytes with no header; the
 * request's handler reads them with Request.raw(n) before the next header is read.
 * Resource files: a connection whose first message is type 0 is a file connection: there type 0
 * (no data) asks for the file list, answered 0 [int n, n x (UTF path, UTF md5), UTF hotline], and
 * type 1 [UTF path] asks for one file, answered 1 [UTF path, int size, size bytes].
 * HTTP: a connection whose first four bytes are "GET " is answered as HTTP (the start-up notice).
 * The start-up side (files, login, server list, notice) is in StartupService.
 * Rooms, tables and boards (joining, playing, chat, invitations) are in Tables.
 * Settings, profiles, ranking, players, friends, messages, notifications and the public channel
 * are in People.
 * The shop and extras (top-up, rewards, free coins, lucky circle, new games) are in Shop.
 * News, walls, albums and photos, comments and likes, and groups are in Social.
 *
 * Adding a request: server.handle(type, (client, request) -> { read request's fields; change the
 * state; client.reply(request).writeInt(..)...send(); }) for the game connection, or
 * handleFile(type, ...) for the file connection. A handler that throws makes an error answer with
 * the exception's message. The client's side: a case in app.protocol.GameMessageHandler.dispatch.
 */
package server;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GameServer {
	public static final int PORT = 23456;
	public static final int HEADER_LENGTH = 17;
	public static final int PING = 3000;
	public static final int ACK = 3001;
	public static final int ERROR = 3002;
	public static final int NOTICE = 3003;
	public static final int DONE = 3004;
	public static final int RECONNECT = 0x57;
	public static final int INIT = 0x01;
	public static final int INIT_ALT = 0x02eb;
	public static final int FILE_LIST = 0;
	public static final int FILE_DATA = 1;
	// the messages the client keeps until they are acknowledged
	public static final int[] ACKNOWLEDGED = { 34, 88 };

	public interface RequestHandler {
		void handle(Client client, Request request) throws Exception;
	}

	public static class Account {
		public final int userId;
		public final String name;
		public String password;
		// shown in the lobby: the nickname and the money; flags as the client reads them
		public String nickname;
		public int money = 100000;
		public int flags;
		// as the client reads them: bit 1 avatar upload, bit 2 money transfer
		public int permissions;
		// the device's push registration id (94), "" until one arrives
		public volatile String pushId = "";

		public Account(int userId, String name, String password) {
			this.userId = userId;
			this.name = name;
			this.password = password;
			this.nickname = name;
		}
	}

	/** One message received: its header fields and its payload, read in order. */
	public static class Request {
		public final int type;
		public final int msgId;
		public final short tableSeat;
		public final byte session;
		public final int userId;
		public final byte[] payload;
		// for an init message, the user name carried after the header
		public String userName;
		// the client's highest message id before this one
		int lastBefore;
		final Client client;
		private final DataInputStream in;

		Request(Client client, int type, int msgId, short tableSeat, byte session, int userId, byte[] payload) {
			this.client = client;
			this.type = type;
			this.msgId = msgId;
			this.tableSeat = tableSeat;
			this.session = session;
			this.userId = userId;
			this.payload = payload;
			this.in = new DataInputStream(new ByteArrayInputStream(payload));
		}

		public byte readByte() throws IOException {
			return in.readByte();
		}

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

		public byte[] readBytes(int count) throws IOException {
			byte[] bytes = new byte[count];
			in.readFully(bytes);
			return bytes;
		}

		/** Raw bytes the client sent after this message (uploads), read from the connection. */
		public byte[] raw(int count) throws IOException {
			byte[] bytes = new byte[count];
			client.in.readFully(bytes);
			client.server.log("  raw " + count + " bytes after " + type);
			return bytes;
		}

		/** A fresh reader over the whole payload, for tests that look at what arrived. */
		public DataInputStream data() {
			return new DataInputStream(new ByteArrayInputStream(payload));
		}
	}

	/** A message to send: the values are written in order, then send() frames and sends it. */
	public static class Reply {
		private final Client client;
		private final int type;
		private final int msgId;
		private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		private final DataOutputStream out = new DataOutputStream(buffer);

		Reply(Client client, int type, int msgId) {
			this.client = client;
			this.type = type;
			this.msgId = msgId;
		}

		public Reply writeByte(int value) throws IOException {
			out.writeByte(value);
			return this;
		}

		public Reply writeBoolean(boolean value) throws IOException {
			out.writeByte(value ? 1 : 0);
			return this;
		}

		public Reply writeShort(int value) throws IOException {
			out.writeShort(value);
			return this;
		}

		public Reply writeInt(int value) throws IOException {
			out.writeInt(value);
			return this;
		}

		public Reply writeUTF(String value) throws IOException {
			out.writeUTF(value);
			return this;
		}

		public Reply writeBytes(byte[] value) throws IOException {
			out.write(value);
			return this;
		}

		public void send() throws IOException {
			client.send(type, msgId, buffer.toByteArray());
		}
	}

	/** One client connection and what the server knows of it. */
	public static class Client implements Runnable {
		final GameServer server;
		final Socket socket;
		final DataInputStream in;
		private final OutputStream out;
		public boolean fileConnection;
		public byte session;
		public int userId = -1;
		public short tableSeat;
		public Account account;
		// the highest message id received, which the reconnect answer reports
		public int lastMsgId;
		private boolean first = true;

		Client(GameServer server, Socket socket) throws IOException {
			this.server = server;
			this.socket = socket;
			this.in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			this.out = socket.getOutputStream();
		}

		public Reply reply(Request request) {
			return new Reply(this, request.type, request.msgId);
		}

		public Reply push(int type) {
			return new Reply(this, type, 0);
		}

		public void error(Request request, String text) throws IOException {
			new Reply(this, ERROR, request.msgId).writeInt(request.type).writeUTF(text).send();
		}

		public void notice(Request request, String text) throws IOException {
			new Reply(this, NOTICE, request.msgId).writeInt(request.type).writeUTF(text).send();
		}

		public void done(Request request) throws IOException {
			new Reply(this, DONE, request.msgId).writeInt(request.type).send();
		}

		synchronized void send(int type, int msgId, byte[] payload) throws IOException {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream(HEADER_LENGTH + payload.length);
			DataOutputStream header = new DataOutputStream(buffer);
			header.writeInt(payload.length);
			header.writeShort(type);
			header.writeInt(msgId);
			header.writeShort(tableSeat);
			header.writeByte(session);
			header.writeInt(userId);
			header.write(payload);
			try {
				out.write(buffer.toByteArray());
				out.flush();
			} catch (IOException e) {
				// a connection that cannot take a message is closed; the request that sent it goes on
				server.log("sending " + type + " to " + this + ": " + e);
				close();
				return;
			}
			server.log("sent " + type + " (" + payload.length + " bytes) to " + this);
		}

		public void close() {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}

		@Override
		public void run() {
			try {
				while (true) {
					int length = in.readInt();
					if (first && length == StartupService.HTTP_GET) {
						server.startup.answerHttp(in, out);
						return;
					}
					int type = in.readShort();
					int msgId = in.readInt();
					short tableSeat = in.readShort();
					byte session = in.readByte();
					int userId = in.readInt();
					byte[] payload = new byte[length];
					in.readFully(payload);
					Request request = new Request(this, type, msgId, tableSeat, session, userId, payload);
					if (first && type == FILE_LIST)
						fileConnection = true;
					first = false;
					server.received(this, request);
				}
			} catch (EOFException | SocketException e) {
			} catch (IOException e) {
				server.log("connection " + this + ": " + e);
			} finally {
				close();
				server.closed(this);
			}
		}

		@Override
		public String toString() {
			return (fileConnection ? "file " : "") + "client " + socket.getPort() + (userId > 0 ? " user " + userId : "");
		}
	}

	private final int port;
	private ServerSocket serverSocket;
	private Thread acceptThread;
	private final Map<Integer, RequestHandler> handlers = new HashMap<Integer, RequestHandler>();
	private final Map<Integer, RequestHandler> fileHandlers = new HashMap<Integer, RequestHandler>();
	public final List<Client> clients = new ArrayList<Client>();
	public final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	public final Map<Byte, Client> sessions = new HashMap<Byte, Client>();
	// every message received, in order, for tests to look at
	public final List<Request> received = new ArrayList<Request>();
	public boolean verbose = true;
	// files, login, server list, start-up notice
	public final StartupService startup;
	// rooms, tables and boards
	public final Tables tables;
	// settings, profiles, ranking, contacts, friends, messages, notifications, the public channel
	public final People people;
	// shop and extras (installed here, after the handler maps above are made)
	public final Shop shop = Shop.install(this);
	// news, walls, albums, photos, comments, groups (before People, whose 60 hands other types here)
	public final Social social = Social.install(this);
	private int nextUserId = 1;
	private byte nextSession = 1;

	public GameServer(int port) {
		this.port = port;
		startup = new StartupService(this, port);
		tables = Tables.install(this);
		people = People.install(this);
		handle(PING, (client, request) -> client.reply(request).send());
		handle(RECONNECT, this::onReconnect);
	}

	public static void main(String[] args) throws IOException {
		GameServer server = new GameServer(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
		server.start();
		server.log("game server stand-in on 127.0.0.1:" + server.port);
	}

	public synchronized void handle(int type, RequestHandler handler) {
		handlers.put(type, handler);
	}

	/** The handler of this type of the game connection, or null. */
	public synchronized RequestHandler handler(int type) {
		return handlers.get(type);
	}

	public synchronized void handleFile(int type, RequestHandler handler) {
		fileHandlers.put(type, handler);
	}

	public void start() throws IOException {
		serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		acceptThread = new Thread(new Runnable() {
			public void run() {
				accept();
			}
		}, "game-server");
		acceptThread.start();
	}

	public void stop() {
		try {
			serverSocket.close();
		} catch (IOException e) {
		}
		List<Client> open;
		synchronized (this) {
			open = new ArrayList<Client>(clients);
		}
		for (Client client : open)
			client.close();
		try {
			acceptThread.join(2000);
		} catch (InterruptedException e) {
		}
	}

	private void accept() {
		while (true) {
			try {
				Socket socket = serverSocket.accept();
				Client client = new Client(this, socket);
				synchronized (this) {
					clients.add(client);
				}
				log("connected: " + client);
				new Thread(client, "game-server-" + socket.getPort()).start();
			} catch (IOException e) {
				return;
			}
		}
	}

	synchronized void closed(Client client) {
		clients.remove(client);
		log("closed: " + client);
		// a user with no other game connection leaves his board
		if (!client.fileConnection && client.userId > 0 && clientOf(client.userId) == null)
			tables.leaveBoard(client.userId);
	}

	// Each request is handled under the server's lock, so handlers see and change the state one at
	// a time.
	synchronized void received(Client client, Request request) throws IOException {
		log("received " + request.type + " #" + request.msgId + " (" + request.payload.length + " bytes) from " + client);
		if (!client.fileConnection && (request.type == INIT || request.type == INIT_ALT))
			request.userName = request.readUTF();
		request.lastBefore = client.lastMsgId;
		boolean repeated = request.msgId != 0 && request.msgId <= client.lastMsgId;
		if (request.msgId > client.lastMsgId)
			client.lastMsgId = request.msgId;
		received.add(request);
		notifyAll();
		// the acknowledgement says the message arrived, whatever its handler makes of it
		for (int i = 0; i < ACKNOWLEDGED.length; i++) {
			if (ACKNOWLEDGED[i] == request.type)
				new Reply(client, ACK, request.msgId).writeInt(request.msgId).send();
		}
		// a message sent again after a reconnect is only acknowledged again
		if (repeated)
			return;
		RequestHandler handler = (client.fileConnection ? fileHandlers : handlers).get(request.type);
		if (handler == null) {
			client.error(request, "Request " + request.type + " is not supported");
			return;
		}
		try {
			handler.handle(client, request);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			log("request " + request.type + " failed: " + e);
			client.error(request, e.getMessage() != null ? e.getMessage() : e.toString());
		}
	}

	private void onReconnect(Client client, Request request) throws IOException {
		int oldSession = request.readInt();
		request.readUTF();
		request.readInt();
		Client old = sessions.get((byte)oldSession);
		if (oldSession == 0 || old == null) {
			client.error(request, "Session " + oldSession + " is over");
			return;
		}
		if (old != client) {
			// the session goes on over this connection
			client.session = old.session;
			client.userId = old.userId;
			client.account = old.account;
			client.tableSeat = old.tableSeat;
			sessions.put(client.session, client);
			old.close();
		}
		client.reply(request).writeInt(old != client ? old.lastMsgId : request.lastBefore).send();
	}

	/** Creates an account with the next user id. */
	public synchronized Account addAccount(String name, String password) {
		Account account = new Account(nextUserId++, name, password);
		accounts.put(name, account);
		return account;
	}

	/** The account with this user id, or null. */
	public Account account(int userId) {
		for (Account account : accounts.values()) {
			if (account.userId == userId)
				return account;
		}
		return null;
	}

	/** The game connection of this user, or null when he is not online. */
	public Client clientOf(int userId) {
		for (Client client : clients) {
			if (!client.fileConnection && client.userId == userId)
				return client;
		}
		return null;
	}

	/** Gives the client a new session for the account (at login); later headers carry both. */
	public synchronized byte openSession(Client client, Account account) {
		client.account = account;
		client.userId = account.userId;
		client.session = nextSession++;
		if (nextSession == 0)
			nextSession = 1;
		sessions.put(client.session, client);
		return client.session;
	}

	/** Waits until a message of this type has arrived and returns the first one not yet taken. */
	public synchronized Request awaitRequest(int type, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			for (Request request : received) {
				if (request.type == type && !taken.contains(request)) {
					taken.add(request);
					return request;
				}
			}
			long left = end - System.currentTimeMillis();
			if (left <= 0)
				return null;
			wait(left);
		}
	}

	private final List<Request> taken = new ArrayList<Request>();

	void log(String text) {
		if (verbose)
			System.out.println("[server] " + text);
	}
}
