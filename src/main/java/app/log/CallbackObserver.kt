package app.log

import androidx.lifecycle.Observer

/**
 * Observer which passes non-null values to the callback.
 */
internal class CallbackObserver<T>(
        private val callback: (T) -> Unit
) : Observer<T> {

    /**
     * Null values are dropped, so the callback receives only non-null T.
     */
    override fun onChanged(t: T) {
        if (t != null) {
            callback(t)
        }
    }
}
