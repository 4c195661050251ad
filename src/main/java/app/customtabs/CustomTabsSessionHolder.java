/*
 * Pairs a service session, which may be null, with the component it came from;
 * CustomTabsClientConnection builds one for each connection.
 */
package app.customtabs;

import android.content.ComponentName;
import android.support.customtabs.ICustomTabsService;

public class CustomTabsSessionHolder {
	public final ICustomTabsService session;
	public final ComponentName componentName;

	public CustomTabsSessionHolder(ICustomTabsService session, ComponentName componentName) {
		this.session = session;
		this.componentName = componentName;
	}
}
