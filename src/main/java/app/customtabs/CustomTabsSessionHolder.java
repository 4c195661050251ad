package app.customtabs;

import android.content.ComponentName;

/**
 * Pairs a session with the component name it was connected through.
 */
public class CustomTabsSessionHolder {
	public final p.b session;
	public final ComponentName componentName;

	public CustomTabsSessionHolder(p.b session, ComponentName componentName) {
		this.session = session;
		this.componentName = componentName;
	}
}
