/*
 * Runnable that shows StringResources.toastText as a toast in the application's base context,
 * passing 3 as the duration.
 */
package app.filecache;

import android.widget.Toast;

import big.game.group.AppDelegate;
import big.game.group.StringResources;

class ToastShower
  implements Runnable
{

  ToastShower(ConnectionManager owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    Toast.makeText(AppDelegate.getInstance().getBaseContext(), StringResources.toastText, 3).show();
  }
  final ConnectionManager owner;
}
