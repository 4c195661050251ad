package p;

import android.os.IBinder;
import android.os.IInterface;

/** Minimal declaration for the bundled custom-tabs fragment (app.customtabs): the tabs service. */
public interface b extends IInterface {
    abstract class a {
        public static class a_2 implements b {
            private final IBinder remote;

            public a_2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
