/*
 * Runnable posted to the UI thread that forwards a download percent to the splash scene. It only
 * does so when the percent is at least one point above the owner's lastPercent, which it then
 * updates.
 */
package app.filecache;

import big.game.group.SplashScene;

class SplashPercentUpdater implements Runnable 
{
	SplashPercentUpdater(FileCacheManager owner, int percent)
	{
		this.owner = owner;
		this.percent = percent;
	}

	@Override
	public void run() 
	{
		if(this.percent - this.owner.lastPercent >= 1) 
		{
			this.owner.lastPercent = this.percent;
			SplashScene.getInstance().setSplashPercent(this.percent);
		}
	}
	
	final FileCacheManager owner;
	private final int percent;
}
