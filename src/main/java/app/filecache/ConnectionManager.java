package app.filecache;

import big.game.group.AppDelegate;
import big.game.group.GameManager;

import app.protocol.FileMessageHandler;

import big.net.io.packet.NetPacket;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The resource-file connection, beside the game connection, to the same server. It opens on the
 * first write. Its first message, type 0 with no data, asks for the list of files (answer: int
 * count, count x (UTF path, UTF md5), UTF hotline); type 1 [UTF path] asks for one file (answer:
 * UTF path, int size, size bytes). Answers are handed to FileMessageHandler on the receive thread,
 * which saves the files there and moves the splash on through the UI thread. When the server
 * cannot be reached, a toast says so.
 */
public class ConnectionManager implements Runnable {
	public static final short FILE_LIST = 0;
	public static final short FILE_DATA = 1;
	private static ConnectionManager instance = null;
	private Socket socket;
	private DataInputStream in;
	private OutputStream out;

	public static ConnectionManager getInstance() {
		if (instance == null)
			instance = new ConnectionManager();
		return instance;
	}

	private boolean open() {
		try {
			// The streams are published and socket is set only after the connect succeeds. A
			// failed open leaves socket null, so the next write tries again.
			Socket s = new Socket();
			s.connect(new InetSocketAddress(GameManager.serverHost, GameManager.serverPort), GameManager.connectTimeout);
			in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
			out = s.getOutputStream();
			socket = s;
		} catch (IOException e) {
			System.out.println("file connection: cannot connect to " + GameManager.serverHost + ":" + GameManager.serverPort + ": " + e);
			return false;
		}
		// One receive thread runs per opened socket.
		new Thread(this, "file-receive").start();
		return true;
	}

	public synchronized void write(byte[] bytes) {
		try {
			// The connection opens on the first write. If it cannot open, the bytes are dropped
			// and a toast is shown.
			if (socket == null && !open()) {
				AppDelegate.getInstance().runOnUiThread(new ToastShower(this));
				return;
			}
			out.write(bytes);
			out.flush();
		} catch (IOException e) {
			// A failed write closes the socket, so the next write opens a new one.
			close();
			AppDelegate.getInstance().runOnUiThread(new ToastShower(this));
		}
	}

	private synchronized void close() {
		try {
			if (socket != null)
				socket.close();
		} catch (IOException e) {
		}
		socket = null;
	}

	@Override
	public void run() {
		// The thread keeps the socket it reads from. On an error it closes only if that socket is
		// still current, so a newer connection opened by write is not shut.
		Socket current = socket;
		DataInputStream input = in;
		try {
			while (true) {
				NetPacket packet = NetPacket.read(input);
				// commandId picks the handler. Unknown types are logged and skipped.
				if (packet.commandId == FILE_LIST)
					FileMessageHandler.getInstance().onAllFileInfo(packet.msgId, packet.tableSeat, packet.session, packet.userId, packet.commandId, packet.data);
				else if (packet.commandId == FILE_DATA)
					FileMessageHandler.getInstance().onSFileDataRsp(packet.msgId, packet.tableSeat, packet.session, packet.userId, packet.commandId, packet.data);
				else
					System.out.println("file connection: no handler for message " + packet.commandId);
			}
		} catch (IOException e) {
			synchronized (this) {
				if (socket == current)
					close();
			}
		}
	}
}
