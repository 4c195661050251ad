package app.customtabs;

import android.content.ComponentName;

/**
 * Groups session, callback and component name into one value.
 */
public final class CustomTabsConnectionParams {
	public final p.b session;
	public final p.a callback;
	public final ComponentName componentName;

	public CustomTabsConnectionParams(p.b session, p.a callback, ComponentName componentName) {
		this.session = session;
		this.callback = callback;
		this.componentName = componentName;
	}
}
