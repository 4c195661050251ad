package app.customtabs;

import android.os.Handler;
import android.os.Looper;

public class MainThreadCallback extends p.a.a_2 {
	public Handler handler;
	{
		// The handler is bound to the main looper, so posted work runs on the UI thread.
		handler = new Handler(Looper.getMainLooper());
	}

	public MainThreadCallback(CustomTabsSessionHolder holder) {
	}
}
