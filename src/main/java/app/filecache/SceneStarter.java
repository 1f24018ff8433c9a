/*
 * Runnable posted to the UI thread that makes the splash scene process its scene.
 */
package app.filecache;

import big.game.group.SplashScene;

class SceneStarter
  implements Runnable
{

  SceneStarter(FileCacheManager owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
     SplashScene.getInstance().processScene();
  }
  final FileCacheManager owner;
}
