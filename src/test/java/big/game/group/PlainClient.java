package big.game.group;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
/**
 * A second player for the job tests: a plain client of the server stand-in on its own socket,
 * speaking the framing described at the top of GameServer. It logs in, sends messages made of the
 * values given (Integer 4 bytes, Byte 1, Boolean 1, Short 2, String as writeUTF, byte[] raw) and
 * keeps every message it receives for await.
 */
final class PlainClient {
	/** One message received: its type and its payload, to be read in order. */
	static final class Message {
		final int type;
		final DataInputStream data;

		Message(int type, byte[] payload) {
			this.type = type;
			this.data = new DataInputStream(new java.io.ByteArrayInputStream(payload));
		}
	}

	private final Socket socket;
	private final DataOutputStream out;
	private final List<Message> received = new ArrayList<Message>();
	private int msgId;
	private byte session;
	/**
	 * Set from the login answer and written into every frame header after it.
	 */
	int userId;

	private PlainClient(int port) throws IOException {
		socket = new Socket("127.0.0.1", port);
		out = new DataOutputStream(socket.getOutputStream());
		final DataInputStream in = new DataInputStream(socket.getInputStream());
		Thread reader = new Thread(new Runnable() {
			public void run() {
				try {
					while (true) {
						// Header: payload length, type, message id, a short, session byte, user
						// id, 15 bytes in all, the same layout write produces. The unused fields
						// are read only to stay aligned.
						int length = in.readInt();
						int type = in.readShort();
						in.readInt();
						in.readShort();
						byte s = in.readByte();
						in.readInt();
						byte[] payload = new byte[length];
						in.readFully(payload);
						synchronized (received) {
							// The session byte from the latest frame is echoed in the next frame
							// sent.
							session = s;
							received.add(new Message(type, payload));
							received.notifyAll();
						}
					}
				} catch (IOException e) {
				}
			}
		}, "plain-client");
		// A daemon thread, so a reader still blocked on the socket does not keep the JVM alive.
		reader.setDaemon(true);
		reader.start();
	}

	/** Connects to the driver's server and logs in to the account (type 1, as the program does). */
	static PlainClient logIn(StartupDriver driver, String account, String password) throws Exception {
		PlainClient client = new PlainClient(driver.port);
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		DataOutputStream payload = new DataOutputStream(buffer);
		// The field order must match what the server reads for type 1. The account name is written
		// twice.
		payload.writeUTF(account);
		payload.writeByte(0);
		payload.writeByte(0);
		payload.writeShort(0);
		payload.writeInt(0);
		payload.writeUTF(account);
		payload.writeUTF("plain-client");
		payload.writeUTF(password);
		payload.writeShort(0);
		payload.writeShort(0);
		payload.writeUTF("en");
		payload.writeUTF("test");
		payload.writeInt(0);
		payload.writeByte(0);
		payload.writeUTF("plain client");
		client.write(1, buffer.toByteArray());
		Message answer = client.await(1);
		if (answer == null)
			throw new IOException("no answer to the login of " + account);
		// The answer's first int is the user id, which later headers carry.
		client.userId = answer.data.readInt();
		return client;
	}

	/** Sends a message of this type with these values. */
	void send(int type, Object... values) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		DataOutputStream payload = new DataOutputStream(buffer);
		for (Object value : values) {
			// Autoboxed int literals are Integer, so send(34, 0, 2, ...) writes 4-byte ints. Any
			// other type must be a byte[], or the cast throws ClassCastException.
			if (value instanceof Integer)
				payload.writeInt((Integer)value);
			else if (value instanceof Byte)
				payload.writeByte((Byte)value);
			else if (value instanceof Boolean)
				payload.writeByte((Boolean)value ? 1 : 0);
			else if (value instanceof Short)
				payload.writeShort((Short)value);
			else if (value instanceof String)
				payload.writeUTF((String)value);
			else
				payload.write((byte[])value);
		}
		write(type, buffer.toByteArray());
	}

	/**
	 * Synchronized, so frames from different threads never interleave and each gets its own
	 * message id, the first being 1.
	 */
	private synchronized void write(int type, byte[] payload) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		DataOutputStream header = new DataOutputStream(buffer);
		header.writeInt(payload.length);
		header.writeShort(type);
		header.writeInt(++msgId);
		header.writeShort(0);
		header.writeByte(session);
		header.writeInt(userId);
		header.write(payload);
		out.write(buffer.toByteArray());
		out.flush();
	}

	/** The first message of this type not yet taken, waiting up to 10 s; null if none came. */
	Message await(int type) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		synchronized (received) {
			while (true) {
				// The match is removed and returned at once, so the loop never continues over a
				// modified list. Other types stay queued.
				for (Message message : received) {
					if (message.type == type) {
						received.remove(message);
						return message;
					}
				}
				long left = end - System.currentTimeMillis();
				if (left <= 0)
					return null;
				// wait releases the lock until the reader's notifyAll or the time left runs out;
				// the loop then checks again.
				received.wait(left);
			}
		}
	}

	/** True when a message of this type has come and not been taken. */
	boolean has(int type) {
		synchronized (received) {
			for (Message message : received) {
				if (message.type == type)
					return true;
			}
			return false;
		}
	}

	void close() {
		try {
			socket.close();
		} catch (IOException e) {
		}
	}
}
