/*
 * Turns the binder received when the service binds into an ICustomTabsService, then hands it with
 * the component name to the subclass's onCustomTabsServiceConnected. A null binder still produces
 * a holder, with a null session, so subclasses must check for it.
 */
package app.customtabs;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.support.customtabs.ICustomTabsService;

public abstract class CustomTabsClientConnection implements ServiceConnection {

	public abstract void onCustomTabsServiceConnected(ComponentName componentName, CustomTabsSessionHolder sessionHolder);

	@Override
	public final void onServiceConnected(ComponentName componentName, IBinder service) {
		final ICustomTabsService session;
		if (service == null) {
			session = null;
		} else {
			// use the local implementation when in-process, otherwise wrap the binder in a proxy
			IInterface localInterface = service.queryLocalInterface("android.support.customtabs.ICustomTabsService");
			session = localInterface instanceof ICustomTabsService
					? (ICustomTabsService) localInterface
					: new ICustomTabsService.Stub.Proxy(service);
		}
		// A new holder is built on every connection; nothing is cached between reconnects.
		onCustomTabsServiceConnected(componentName, new CustomTabsSessionHolder(session, componentName));
	}
}
