package app.filecache;

import app.protocol.MessageBuilder;

/**
 * Fetches the resource files on its own thread (started by the splash): it asks the server for
 * the list of files over the file connection (type 0, no data). The answers go on through
 * FileMessageHandler: onAllFileInfo compares the list with the cache (FileCacheManager.loadFiles),
 * asks for each missing or changed file, onSFileDataRsp saves it, and once all are there the
 * splash moves on (startListGame). getInstance gives a new worker once the last one has ended,
 * since a Thread can be started only once.
 */
public class FileCacheWorker extends Thread {
	private static FileCacheWorker instance = null;

	public static synchronized FileCacheWorker getInstance() {
		if (instance == null || instance.getState() == Thread.State.TERMINATED)
			instance = new FileCacheWorker();
		return instance;
	}

	private FileCacheWorker() {
		super("file-cache");
		// As a daemon, this thread never keeps the process alive.
		setDaemon(true);
	}

	@Override
	public void run() {
		// The run only sends the request. The answers arrive on the file connection's receive
		// thread, so this worker ends at once.
		MessageBuilder.getInstance().writeMessage(ConnectionManager.FILE_LIST);
	}
}
