/*
 * Stand-in for the game server's start-up side, part of the server stand-in (GameServer, whose top
 * comment describes the framing): the resource files, login, registration, quick login with the
 * device account, the server list and the start-up notice, answered from this state:
 *     files      path -> content: the resource files the client keeps in its download cache
 *     servers    the game servers the lobby offers (this one first)
 *     notice     the start-up notice ("" for none)
 *     hotline    the support phone number, sent after the file list
 * and GameServer.accounts (name -> account: password, nickname, money, flags).
 *
 * Resource files, on the file connection: type 0 (no data) -> [int n, n x (UTF path, UTF md5 in
 * hex), UTF hotline]; type 1 [UTF path] -> [UTF path, int size, size bytes]. The client saves a
 * file under the parts of its path, which it splits on its hidden separator
 * (FileCacheManager.saveFile); the decoder stand-in leaves that string as it is, so a path here is
 * its parts joined by SEPARATOR, the first part being the cache's sub-directory.
 *
 * Login, types 1 and 0x02eb (the init message), and 2048 (quick login with the device account):
 * [UTF user name], byte protocol major, byte protocol minor, short soft id, int soft version,
 * UTF user name, UTF hashed device id, UTF password (login key), short device type, short
 * revision, UTF language, UTF OS, int magic code, byte login type (0 log in, 1 Facebook, 2
 * register), UTF device description. Type 1 logs in to an existing account with its password, or
 * with login type 2 creates the account first; 2048 logs in to the device's account, creating it
 * on its first login with the device id as its password. With login type 1 the user name is a
 * Facebook user id and the password its access token: it logs in to the account that Facebook
 * user is tied to in `facebook`. The first time, sent on a connection logged in, it ties the user
 * to that account (a link); otherwise to a new account named by the user id; later logins must
 * bring the same token (the stand-in cannot ask Facebook). The answer has the request's type:
 *     int userId, UTF account, UTF nickname, int money, int avatarId (0 none; People keeps it),
 *     int flags, int permissions (as in the account), boolean canInvite (true after a Facebook
 *     login), boolean canLogout (true), byte n, n x (int gameType, int amount) bet levels,
 *     byte n, n x (int type) system icons
 * or an error (GameServer.ERROR) with the reason: unknown account, wrong password, account taken.
 *
 * 135 (server list, logged in): [byte n, n x (int id, UTF name, UTF host, short port)].
 *
 * Requests whose purpose the client shows no more of than their data, each answered with a notice:
 * the login menu's 125 [UTF account name] (the notice names it), 124 [] and 2053 [], the lobby
 * menu's 52 [] and 127 [] (127 is also sent by the album screens). 94 [UTF push registration id]
 * keeps the id for the logged-in user (Account.pushId), with no answer.
 *
 * Notice: an HTTP GET of /notice on the game port (a connection whose first four bytes are "GET "
 * where a length would be) gets the notice as text/plain, UTF-8.
 */
package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StartupService {
	public static final int LOGIN = 1;
	public static final int QUICK_LOGIN = 2048;
	public static final int SERVER_LIST = 135;
	public static final int ACCOUNT_NAME = 125;
	public static final int PUSH_ID = 94;
	static final int[] NOTED = { 124, 2053, 52, 127 };
	public static final int LOGIN_TYPE_FACEBOOK = 1;
	public static final int LOGIN_TYPE_REGISTER = 2;
	public static final String SEPARATOR = "ODMxcihGOA==";
	// "GET " read as the int where a message's length would be
	static final int HTTP_GET = 0x47455420;

	public static class ServerEntry {
		public final int id;
		public final String name;
		public final String host;
		public final int port;

		public ServerEntry(int id, String name, String host, int port) {
			this.id = id;
			this.name = name;
			this.host = host;
			this.port = port;
		}
	}

	/** One login as it arrived, for tests to look at. */
	public static class Login {
		public int type;
		public String userName;
		public String password;
		public int loginType;
		public String description;
	}

	public static class FacebookTie {
		public final GameServer.Account account;
		public final String token;

		FacebookTie(GameServer.Account account, String token) {
			this.account = account;
			this.token = token;
		}
	}

	private final GameServer server;
	public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
	public final List<ServerEntry> servers = new ArrayList<ServerEntry>();
	public volatile String notice = "";
	public volatile String hotline = "19006868";
	// bet steps (level, lowest bet of that level; the next step's amount is its highest) and system
	// icon types given at login
	public final int[][] betLevels = { { 1, 1000 }, { 2, 10000 }, { 3, 100000 }, { 4, 1000000 } };
	public final int[] systemIcons = { 1, 2 };
	public final List<Login> logins = new ArrayList<Login>();
	// Facebook user id -> the account it logs in to, with the access token of its first login
	public final Map<String, FacebookTie> facebook = new HashMap<String, FacebookTie>();
	// how many times the notice was read
	public volatile int noticeReads;

	StartupService(GameServer server, int port) {
		this.server = server;
		servers.add(new ServerEntry(1, "Server 1", "127.0.0.1", port));
		server.handle(LOGIN, this::onLogin);
		server.handle(GameServer.INIT_ALT, this::onLogin);
		server.handle(QUICK_LOGIN, this::onLogin);
		server.handle(SERVER_LIST, this::onServerList);
		server.handle(ACCOUNT_NAME,
				(client, request) -> client.notice(request, "The account name " + request.readUTF() + " is noted"));
		for (int type : NOTED)
			server.handle(type, (client, request) -> client.notice(request, "Your request is noted"));
		server.handle(PUSH_ID, this::onPushId);
		server.handleFile(GameServer.FILE_LIST, this::onFileList);
		server.handleFile(GameServer.FILE_DATA, this::onFileData);
	}

	/** A resource file under the cache's sub-directory dir, named name. */
	public void addFile(String dir, String name, byte[] content) {
		synchronized (server) {
			files.put(dir + SEPARATOR + name, content);
		}
	}

	private void onLogin(GameServer.Client client, GameServer.Request request) throws Exception {
		Login login = new Login();
		login.type = request.type;
		// the init message's user name was read with its header; 2048 carries it the same way
		login.userName = request.type == QUICK_LOGIN ? request.readUTF() : request.userName;
		request.readByte();
		request.readByte();
		request.readShort();
		request.readInt();
		request.readUTF();
		request.readUTF();
		login.password = request.readUTF();
		request.readShort();
		request.readShort();
		request.readUTF();
		request.readUTF();
		request.readInt();
		login.loginType = request.readByte();
		login.description = request.readUTF();
		logins.add(login);

		GameServer.Account account = server.accounts.get(login.userName);
		if (login.loginType == LOGIN_TYPE_FACEBOOK) {
			account = facebookAccount(client, login);
		} else if (request.type == QUICK_LOGIN) {
			if (account == null)
				account = server.addAccount(login.userName, login.password);
		} else if (login.loginType == LOGIN_TYPE_REGISTER) {
			if (account != null)
				throw new Exception("The account " + login.userName + " is already taken");
			account = server.addAccount(login.userName, login.password);
		} else if (account == null) {
			throw new Exception("The account " + login.userName + " does not exist");
		}
		if (login.loginType != LOGIN_TYPE_FACEBOOK && !account.password.equals(login.password))
			throw new Exception("Wrong password for " + login.userName);

		server.openSession(client, account);
		GameServer.Reply reply = client.reply(request).writeInt(account.userId).writeUTF(account.name)
				.writeUTF(account.nickname).writeInt(account.money).writeInt(server.people.person(account.userId).avatarId)
				.writeInt(account.flags).writeInt(account.permissions)
				.writeBoolean(login.loginType == LOGIN_TYPE_FACEBOOK).writeBoolean(true);
		reply.writeByte(betLevels.length);
		for (int i = 0; i < betLevels.length; i++)
			reply.writeInt(betLevels[i][0]).writeInt(betLevels[i][1]);
		reply.writeByte(systemIcons.length);
		for (int i = 0; i < systemIcons.length; i++)
			reply.writeInt(systemIcons[i]);
		reply.send();
		server.shop.onLoggedIn(client);
	}

	private GameServer.Account facebookAccount(GameServer.Client client, Login login) throws Exception {
		FacebookTie tie = facebook.get(login.userName);
		if (tie == null) {
			GameServer.Account account = client.account;
			if (account == null && server.accounts.containsKey(login.userName))
				throw new Exception("No Facebook user " + login.userName);
			if (account == null)
				account = server.addAccount(login.userName, login.password);
			tie = new FacebookTie(account, login.password);
			facebook.put(login.userName, tie);
		} else if (!tie.token.equals(login.password)) {
			throw new Exception("Facebook did not sign in " + login.userName);
		}
		return tie.account;
	}

	private void onServerList(GameServer.Client client, GameServer.Request request) throws Exception {
		if (client.account == null)
			throw new Exception("Not logged in");
		GameServer.Reply reply = client.reply(request).writeByte(servers.size());
		for (ServerEntry entry : servers)
			reply.writeInt(entry.id).writeUTF(entry.name).writeUTF(entry.host).writeShort(entry.port);
		reply.send();
	}

	private void onPushId(GameServer.Client client, GameServer.Request request) throws Exception {
		String id = request.readUTF();
		// a registration that arrives before login has no user to keep it for
		if (client.account != null)
			client.account.pushId = id;
	}

	private void onFileList(GameServer.Client client, GameServer.Request request) throws Exception {
		GameServer.Reply reply = client.reply(request).writeInt(files.size());
		for (Map.Entry<String, byte[]> file : files.entrySet())
			reply.writeUTF(file.getKey()).writeUTF(md5(file.getValue()));
		reply.writeUTF(hotline).send();
	}

	private void onFileData(GameServer.Client client, GameServer.Request request) throws Exception {
		String path = request.readUTF();
		byte[] content = files.get(path);
		if (content == null)
			throw new Exception("No file " + path);
		client.reply(request).writeUTF(path).writeInt(content.length).writeBytes(content).send();
	}

	static String md5(byte[] content) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(content);
		StringBuilder hex = new StringBuilder();
		for (int i = 0; i < digest.length; i++)
			hex.append(Integer.toString((digest[i] & 0xff) + 0x100, 16).substring(1));
		return hex.toString();
	}

	/** Answers an HTTP request whose "GET " has been read: /notice gets the notice. */
	void answerHttp(DataInputStream in, OutputStream out) throws IOException {
		String target = readLine(in).split(" ")[0];
		while (readLine(in).length() > 0) {
		}
		byte[] body = notice.getBytes("UTF-8");
		String status = "200 OK";
		if (target.equals("/notice")) {
			noticeReads++;
		} else {
			status = "404 Not Found";
			body = new byte[0];
		}
		server.log("http GET " + target + ": " + status);
		String head = "HTTP/1.0 " + status + "\r\nContent-Type: text/plain; charset=UTF-8\r\nContent-Length: " + body.length
				+ "\r\nConnection: close\r\n\r\n";
		out.write(head.getBytes("ISO-8859-1"));
		out.write(body);
		out.flush();
	}

	private static String readLine(DataInputStream in) throws IOException {
		StringBuilder line = new StringBuilder();
		int c;
		while ((c = in.read()) != -1 && c != '\n') {
			if (c != '\r')
				line.append((char)c);
		}
		return line.toString();
	}
}
