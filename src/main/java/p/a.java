package p;

import android.os.Binder;
import android.os.IInterface;

/** Minimal declaration for the bundled custom-tabs fragment (app.customtabs): the tabs callback. */
public interface a extends IInterface {
    class a_2 extends Binder implements a {
        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
