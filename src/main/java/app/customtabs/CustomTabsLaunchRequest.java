/*
 * Pairs a launch Intent with an extras Bundle, both stored as given without checks.
 */
package app.customtabs;

import android.content.Intent;
import android.os.Bundle;

public final class CustomTabsLaunchRequest {

	public final Intent intent;
	public final Bundle extras;

	public CustomTabsLaunchRequest(Intent intent, Bundle extras) {
		this.intent = intent;
		this.extras = extras;
	}
}
