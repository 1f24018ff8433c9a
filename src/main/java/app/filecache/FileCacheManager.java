/*
 * Keeps server files in a cache directory on external storage and drives the splash screen while
 * they arrive. init must run first, since rootDir stays null until then. loadFiles requests every
 * listed file whose checksum on disk differs and counts it in totalFiles. saveFile writes each
 * reply, counts it and posts a percent update. When all are saved, or none was missing,
 * startListGame starts the scene, and open then reads files from currentSubDir.
 */
package app.filecache;

import android.os.Environment;

import big.game.group.AppDelegate;
import big.game.group.GameManager;

import app.protocol.MessageBuilder;

import app.model.FileInfo;

import codec.StringDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;

public class FileCacheManager {
	public static String cacheDirName = StringDecoder.getInstance().decode("AQYKQRoMOgwKOgoMBw0MDwgCQAgIAA09BggOCg9PHTYGBgMMDAwACgACCANL");
	private static FileCacheManager instance = null;
	private static File rootDir = null;
	/**
	 * Set by FileMessageHandler to the first path segment of the first listed file; open resolves
	 * names under it.
	 */
	public static String currentSubDir = "";
	
	/**
	 * Deletes children depth-first and stops at the first one that fails, leaving the rest in
	 * place.
	 */
	public static boolean deleteDirectory(File path) {
	    if( path.isDirectory() ) {
	        for(String child : path.list()) {
	            boolean ret = deleteDirectory(new File(path, child));
	            if(!ret) {
	                return false;
	            }
	        }
	    }
	    return path.delete();
	}
	
	public static FileCacheManager getInstance() {
		if (instance == null)
			instance = new FileCacheManager();
		return instance;
	}
	
	//check file is exist & same md5, false in this case will download file from server
	private boolean isExist(FileInfo info) {
		// A missing file makes genMD5File return an empty string, and exists() is false, so that
		// file is requested.
		String path = info.path.replace('\\', File.separatorChar);
		File file = new File(rootDir, path);
		String md5 = genMD5File(file);
		return file.exists() && md5.equals(info.md5);
	}
	
	private void requestFileFromServer(String path) {
		MessageBuilder.getInstance().writeMessage(ConnectionManager.FILE_DATA, path);
	}
	
	/**
	 * Reads the file in 1024-byte chunks into a digest whose algorithm name is decoded at run
	 * time. Any exception, including a missing file, yields an empty string.
	 */
	public String genMD5File(File file) {
        String result = "";
        try {
                MessageDigest digest = MessageDigest.getInstance(StringDecoder.getInstance().decode("LitY"));

                
                byte[] dataBytes = new byte[1024];
                 
                FileInputStream fis = new FileInputStream(file);
                int bytesRead = 0; 
                while ((bytesRead = fis.read(dataBytes)) != -1) {
                	digest.update(dataBytes, 0, bytesRead);
                };
                fis.close();
                byte[] digestBytes = digest.digest();
                 
                //convert the byte to hex format
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < digestBytes.length; i++) {
                	// Adding 0x100 forces three hex digits, and substring(1) drops the leading
                	// one: byte 0x0a gives "10a", then "0a".
                	sb.append(Integer.toString((digestBytes[i] & 0xff) + 0x100, 16).substring(1));
                }
                
                result = sb.toString();
        }
        catch(Exception ex) {
        	
        }
        
        return result;
	}
	
	public boolean init() {
		rootDir = new File(Environment.getExternalStorageDirectory() + StringDecoder.getInstance().decode("TC4DSgYGDApDAQ8ZCEo=") + FileCacheManager.cacheDirName);
		if (!rootDir.exists())
			return rootDir.mkdir();
		return true;
	}
	
	private long totalFiles = 0, savedFiles = 0;
	/**
	 * totalFiles grows by one per requested file and is not reset here; with nothing missing, the
	 * scene starts at once.
	 */
	public void loadFiles(ArrayList<FileInfo> files) {
		for (int i = 0; i < files.size(); i++)
		{
			if (!isExist(files.get(i))) {
				this.totalFiles++;
				requestFileFromServer(files.get(i).path);
			}
		}
		
		if (this.totalFiles == 0)
			startListGame();
	}
	
	/**
	 * Returns null when the file cannot be opened.
	 */
	public InputStream open(String path) {
		InputStream stream = null;
		
		try {
			File file = new File(rootDir, currentSubDir + File.separatorChar + path);
			stream = new FileInputStream(file);
		} catch (FileNotFoundException e) {
		}
		
		return stream;
	}
	
	/**
	 * Read and written only by SplashPercentUpdater on the UI thread.
	 */
	int lastPercent = 0;
	public void saveFile(String path, byte[] buffer) {
		// Every segment before the last becomes a nested directory under rootDir; a path with
		// fewer than two segments is not written.
		String[] pathParts = path.split(StringDecoder.getInstance().decode("ODMxcihGOA=="));
		if (pathParts.length >= 2) {
			File directory = rootDir;
			for (int i = 0; i < pathParts.length - 1; i++) {
				directory = new File(directory, pathParts[i]);
			}
			File file = new File(directory, pathParts[pathParts.length - 1]);
			// A path that resolves outside the root is neither written nor counted.
			if (isInsideRoot(file)) try {
				if (!directory.exists())
					directory.mkdirs();
				try (FileOutputStream fos = new FileOutputStream(file)) {
					fos.write(buffer);
				}
				this.savedFiles++;
				// Example: 3 of 8 saved gives 300 / 8 = 37. With totalFiles at 0 the division
				// throws and lands in the catch below.
				int percent = (int)(this.savedFiles * 100 / this.totalFiles);
				AppDelegate.getInstance().runOnUiThread(new SplashPercentUpdater(this, percent));
				
			} catch (Exception e) {
				// a file that cannot be saved is counted too, so the splash still moves on
				this.savedFiles++;
			}
		}
		
		// Runs after each reply, so every reply from the last one onward starts the scene again.
		if (this.savedFiles >= this.totalFiles)
			startListGame();
	}
	
	private static boolean isInsideRoot(File file) {
		try {
			String base = rootDir.getCanonicalPath();
			String target = file.getCanonicalPath();
			// The trailing separator keeps a sibling such as "rootX" from passing as inside
			// "root"; canonical paths resolve "..".
			return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	
	int unusedCounter = 0;
	/**
	 * Does nothing when the user data asks to skip the splash.
	 */
	public void startListGame() {
		if (!GameManager.userData.skipSplashProcess) {
			AppDelegate.getInstance().runOnUiThread(new SceneStarter(this));
		}
	}
	
}
