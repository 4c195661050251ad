// Stand-in for the Custom Tabs callback binder interface (the AIDL ICustomTabsCallback of the
// custom-tabs library), which is not on this build's class path. It holds only what
// app.customtabs uses.
package android.support.customtabs;

import android.os.Binder;
import android.os.IInterface;

public interface ICustomTabsCallback extends IInterface {
    class Stub extends Binder implements ICustomTabsCallback {
        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
