package big.game.group;

/**
 * Receives a picture taken with the camera, tagged with the type given to CameraManager.setType.
 */
public interface CameraCallback {
    public void setCameraData(int type, Object data);
}
