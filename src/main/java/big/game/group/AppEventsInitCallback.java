/*
 * Behaves exactly like the activate callback: when SDK settings initialization completes, it logs
 * an app activation with the delegate's application context.
 */
package big.game.group;

import com.facebook.AppEventsLogger;

class AppEventsInitCallback
    implements com.facebook.Settings.InitializeCallback
{
	final AppDelegate delegate;
	
    AppEventsInitCallback(AppDelegate delegate){
    	this.delegate = delegate;
    }

    @Override
    public void onInitialized()
    {
        AppEventsLogger.activateApp(delegate.getApplicationContext());
    }
}
