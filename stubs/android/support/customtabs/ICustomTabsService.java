// Stand-in for the Custom Tabs service binder interface (the AIDL ICustomTabsService of the
// custom-tabs library), which is not on this build's class path. It holds only what
// app.customtabs uses: the proxy that wraps a remote binder.
package android.support.customtabs;

import android.os.IBinder;
import android.os.IInterface;

public interface ICustomTabsService extends IInterface {
    abstract class Stub {
        public static class Proxy implements ICustomTabsService {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
