/*
 * Groups a service session, its callback and a component name into one object with final fields;
 * the constructor stores each reference as given, without null checks.
 */
package app.customtabs;

import android.content.ComponentName;
import android.support.customtabs.ICustomTabsCallback;
import android.support.customtabs.ICustomTabsService;

public final class CustomTabsConnectionParams {
	public final ICustomTabsService session;
	public final ICustomTabsCallback callback;
	public final ComponentName componentName;

	public CustomTabsConnectionParams(ICustomTabsService session, ICustomTabsCallback callback, ComponentName componentName) {
		this.session = session;
		this.callback = callback;
		this.componentName = componentName;
	}
}
