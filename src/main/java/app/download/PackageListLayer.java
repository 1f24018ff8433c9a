/*
 * Keeps one shared list of packages that are not yet installed and shows them as PackageListItem
 * rows in a ListView. setNewGameList replaces the list with a server-supplied array. It skips
 * packages that are already installed and reports them with code 0. removePackage drops one entry,
 * reports it with code 1, toggles the lobby's new-game alert and rebuilds every row. getInstance
 * builds the layer together with a PackageCleanerThread that reads getListPackage every 30 seconds
 * and posts removePackage to the UI thread; clearInstance interrupts that thread.
 */
package app.download;

import big.data.model.game.entity.PackageInfo;

import big.game.group.BaseLayer;
import big.game.group.GameManager;
import big.game.group.LobbyScreen;
import big.game.group.NetworkUtil;
import big.game.group.StringResources;

import codec.StringDecoder;

import java.util.ArrayList;
import java.util.Vector;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

import ui.selector.ListView;

public class PackageListLayer extends BaseLayer {
  /**
   * Read and replaced only inside the two synchronized static methods, which share the class lock.
   */
  private static PackageListLayer instance = null;
  private PackageCleanerThread cleanerThread;
  /**
   * Raw list of PackageInfo in display order; the rows in listView are rebuilt from it.
   */
  private ArrayList packages = new ArrayList();
  private ListView listView;

  /**
   * Clearing the instance stops its cleaner thread; the next getInstance starts another one.
   */
  static synchronized public void clearInstance() {
    if (instance != null)
      instance.cleanerThread.interrupt();
    instance = null;
  }

  /**
   * The cleaner thread starts only when a new instance is built, so repeated calls return the same
   * layer and never start a second thread.
   */
  static synchronized public PackageListLayer getInstance() {
    if (instance == null) {
      instance = new PackageListLayer();
      instance.cleanerThread = new PackageCleanerThread();
      instance.cleanerThread.start();
    }
    return instance;
  }

  public PackageListLayer() {
    screenType = 9;
    CCSprite background = CCSprite.sprite(StringDecoder.getInstance().decode("AQ4ORRMbChsCAUAHGQI="));

    // The size is read before setContentSize rescales it by defaultOne, so the background is
    // centred on the unscaled size.
    float screenWidth = getWidth();
    float screenHeight = getHeight();
    setContentSize(CGSize.make((getContentSize().width * GameManager.defaultOne), (getContentSize().height * GameManager.defaultOne)));
    background.setAnchorPoint(CGPoint.ccp(0.5F, 0.5F));
    background.setPosition(CGPoint.ccp(screenWidth / 2.0F, screenHeight / 2.0F));
    addChild(background);

    listView = new ListView(this, 7F, 3F, 3F, 7F);
    listView.setAnchorPoint(CGPoint.ccp(0.0F, 0.0F));
    listView.setPosition(CGPoint.ccp(0.0F, 0.0F));
    addChild(listView);

    setScreenTitle(StringResources.newGameTitle);
  }

  /**
   * Returns a new list of package names, so the caller loops over a snapshot and removePackage can
   * shrink packages without disturbing that loop.
   */
  public ArrayList getListPackage() {
    ArrayList packages = new ArrayList();
    for (int i = 0; i < this.packages.size(); i++) {
      packages.add(((PackageInfo) this.packages.get(i)).getPackage());
    }
    return packages;
  }

  @Override
  public void onEnter() {
    super.onEnter();
    listView.onActivate();
  }

  /**
   * Only the first exact match (compareTo == 0) is removed and reported. The alert is hidden once
   * the list is empty. The rows are rebuilt even when no entry matched.
   */
  public void removePackage(String packageName) {
    for (int i = 0; i < packages.size(); i++) {
      if (((PackageInfo) packages.get(i)).getPackage().compareTo(packageName) == 0) {
        GameManager.connection.sendListExistGame(1, ((PackageInfo) packages.get(i)).getPackage());
        packages.remove(i);
        break;
      }
    }
    LobbyScreen.getInstance().setNewGameAlertVisible(packages.size() != 0);
    resetList();
  }

  public void resetList() {
    // Builds every row anew from packages, discarding the previous items.
    Vector vector = new Vector(packages.size());
    for (int i = 0; i < packages.size(); i++) {
      PackageInfo packageInfo = (PackageInfo) packages.get(i);
      PackageListItem packageListItem = new PackageListItem(packageInfo);

      vector.add(packageListItem);
    }
    this.listView.setList(vector, this);
    this.listView.onActivate();
  }

  public void setNewGameList(PackageInfo[] packageInfos) {
    Vector vector;
    String exists = "";
    // Clearing first makes the new array replace the old list. For example, with [a, b, c] where b
    // is installed, the rows become a and c and "b;" is collected.
    packages.clear();
    vector = new Vector(packageInfos.length);
    for (int i = 0; i < packageInfos.length; i++) {
      if (!NetworkUtil.isPackageExists(packageInfos[i].getPackage())) {
        PackageInfo packageInfo = packageInfos[i];
        PackageListItem packageListItem = new PackageListItem(packageInfo);
        vector.add(packageListItem);
        packages.add(packageInfos[i]);
      } else {
        exists += packageInfos[i].getPackage() + ";";
      }
    }

    // already installed packages are reported as a ';'-separated list
    if (exists.length() > 1) {
      // Removes the trailing ';', so "b;" becomes "b"; the length check skips the report when
      // nothing was installed.
      exists = exists.substring(0, exists.length() - 1);
      GameManager.connection.sendListExistGame(0, exists);
    }
    this.listView.setList(vector, this);
    this.listView.onActivate();
  }
}
