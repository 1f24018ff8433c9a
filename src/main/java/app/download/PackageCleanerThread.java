package app.download;

import big.game.group.AppDelegate;
import big.game.group.NetworkUtil;

import java.util.ArrayList;

/**
 * Runs until it is interrupted (PackageListLayer.clearInstance). Any failure during a pass is
 * ignored and the loop retries on the next cycle.
 */
public class PackageCleanerThread extends Thread {
  @Override
  public void run() {
    // every 30 seconds, drop list entries whose package is installed by now
    while (true) {
      try {
        // A fresh list of package names is taken each pass, so the removals below do not shift
        // this loop's indices.
        final PackageListLayer layer = PackageListLayer.getInstance();
        ArrayList packages = layer.getListPackage();
        for (int i = 0; i < packages.size(); i++) {
          if (NetworkUtil.isPackageExists((String) packages.get(i))) {
            final String packageName = (String) packages.get(i);
            // the list and its nodes belong to the UI thread, so the removal runs there, on the
            // layer this pass read (a cleared one is not built again)
            AppDelegate.getInstance().runOnUiThread(new Runnable() {
              @Override
              public void run() {
                layer.removePackage(packageName);
              }
            });
          }
        }
      } catch (Exception e) {
      }
      try {
        Thread.sleep(30000L);
      } catch (InterruptedException e) {
        return;
      }
    }
  }
}
