/*
 * Decodes two server replies for the file cache. onAllFileInfo reads a count, then that many path
 * and checksum strings, then a hotline string, and passes the list to loadFiles. onSFileDataRsp
 * reads a path, a length and that many bytes for saveFile.
 */
package app.protocol;

import big.game.group.GameManager;
import big.net.io.packet.PacketReader;

import app.filecache.FileCacheManager;

import app.model.FileInfo;

import codec.StringDecoder;

import java.io.IOException;
import java.util.ArrayList;

public class FileMessageHandler {
	private static FileMessageHandler instance = null;
	public static FileMessageHandler getInstance() {
		if (instance == null)
			instance = new FileMessageHandler();
		return instance;
	}
	
	public void onAllFileInfo(int msgId, short tableSeat, byte session, int userId, int cmd, byte[] data) throws IOException {
		PacketReader pk = new PacketReader(data);
		int count = pk.readInt();
		ArrayList<FileInfo> files = new ArrayList<FileInfo>();
		for (int i = 0; i < count; i++) {
			String path = pk.readUTF();
			String md5 = pk.readUTF();
			
			FileInfo fileInfo = new FileInfo(path, md5);
			// Only the first entry sets currentSubDir, as the first segment of its path, split
			// with the same decoded pattern saveFile uses. With a count of 0 it keeps its old
			// value.
			if (i == 0)
				FileCacheManager.currentSubDir = fileInfo.path.split(StringDecoder.getInstance().decode("ODMxcihGOA=="))[0];
			files.add(fileInfo);
		}
		// after the list, the hotline the login screen shows and dials
		GameManager.hotline = pk.readUTF();
		
		FileCacheManager.getInstance().loadFiles(files);
	}
	
	public void onSFileDataRsp(int msgId, short tableSeat, byte session, int userId, int cmd, byte[] data) throws IOException {
		PacketReader pk = new PacketReader(data);
		String path = pk.readUTF();
		int size = pk.readInt();
		byte[] content = pk.readBytes(size);
		FileCacheManager.getInstance().saveFile(path, content);
	}
}
