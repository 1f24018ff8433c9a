/*
 * Holds upload state in one lazily created shared instance: a camera type that starts at 33 until
 * setType changes it, a listener, and a total length in bytes. Setting the length also pushes a
 * progress string to the waiting box, with the size shown in kilobytes. startListFile opens the
 * system content chooser, and the result comes back through the app delegate with request code 1.
 */
package big.game.group;

import android.content.Intent;
import codec.StringDecoder;

public class FileUploadManager {

	private static FileUploadManager instance = null;
	private int cameraType;
	private FileDataListener listFileCaller;
	int totalFileLength;
	
	public FileUploadManager() {
    	cameraType = 33;
    }
	
	/**
	 * After this, the next getInstance call builds a new instance, so cameraType goes back to 33
	 * and the listener and length are lost.
	 */
	public static void clearInstance(){
    	instance = null;
    }
	
	public static FileUploadManager getInstance() {
    	if (instance == null) {
    		instance = new FileUploadManager();
    	}
    	return instance;
    }
	
	public int getCameraType() {
		return cameraType;
	}
	
	public FileDataListener getListFileCaller() {
		return listFileCaller;
	}
	
	public int getTotalFileLength() {
        return totalFileLength;
    }
	
	public void setListFileCaller(FileDataListener caller) {
		listFileCaller = caller;
    }
	
	public void setTotalFileLength(int length) {
		totalFileLength=length;
		// The length is divided by 1024 with integer division, so 5000 bytes shows as 4 and
		// anything under 1024 shows as 0.
		GameManager.getInstance().waitingBox.setStrUploadedPercent(StringResources.uploadedLabel+StringDecoder.getInstance().decode("RgtFHh8LSg==")+totalFileLength/1024+StringDecoder.getInstance().decode("CA1E"));
    }
	
	public void setType(int type_) {
		cameraType = type_;
    }
    
	public void startListFile() {
        // Use a chooser 
        Intent chooserIntent = new Intent();
        chooserIntent.setAction(Intent.ACTION_GET_CONTENT);
        chooserIntent.setType(StringDecoder.getInstance().decode("CgIMSRFGTw=="));
        // CATEGORY_OPENABLE limits the chooser to content that can be opened as a stream.
        chooserIntent.addCategory(Intent.CATEGORY_OPENABLE);
        // Open activity for result
        Intent chooser = Intent.createChooser(chooserIntent,
                StringDecoder.getInstance().decode("AAcCQQcMRQcBBAkI"));
        // Whatever handles the activity result must match request code 1 to pick up the chosen
        // file.
        AppDelegate.getInstance().startActivityForResult(
                chooser, 1);
    }
}
