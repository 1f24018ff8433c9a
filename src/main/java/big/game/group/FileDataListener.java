/*
 * Declares one callback that receives data tagged with an integer file type.
 */
package big.game.group;

public interface FileDataListener {
    public void setListFileData(int fileType, Object data);
}
