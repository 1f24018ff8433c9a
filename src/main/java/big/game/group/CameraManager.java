package big.game.group;

import android.content.Intent;
import android.provider.MediaStore;

public class CameraManager {

	private static CameraManager instance = null;
	private int cameraType;
	private CameraCallback cameraCaller;

	/**
	 * cameraType starts at 33 until setType changes it, as in FileUploadManager.
	 */
	public CameraManager() {
		cameraType = 33;
	}

	public static void clearInstance(){
		instance = null;
	}

	public static CameraManager getInstance() {
		if (instance == null) {
			instance = new CameraManager();
		}
		return instance;
	}

	public int getCameraType() {
		return cameraType;
	}

	public CameraCallback getCameraCaller() {
		return cameraCaller;
	}

	public void setCameraCaller(CameraCallback caller) {
		cameraCaller = caller;
	}

	public void setType(int type_) {
		cameraType = type_;
	}

	/**
	 * Opens the camera for one picture. The result comes back to AppDelegate with request code 2,
	 * which hands the picture to the camera caller with the camera type.
	 */
	public void startCamera() {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		AppDelegate.getInstance().startActivityForResult(cameraIntent, 2);
	}
}
