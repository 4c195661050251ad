/*
 * Callback stub whose handler is bound to the main thread's looper by an instance initializer that
 * runs before the constructor body.
 */
package app.customtabs;

import android.os.Handler;
import android.os.Looper;
import android.support.customtabs.ICustomTabsCallback;

public class MainThreadCallback extends ICustomTabsCallback.Stub {
	public Handler handler;
	{
		handler = new Handler(Looper.getMainLooper());
	}

	public MainThreadCallback(CustomTabsSessionHolder holder) {
	}
}
