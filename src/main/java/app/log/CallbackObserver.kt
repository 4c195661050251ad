package app.log

import q1.x_2

/**
 * Observer which passes non-null values to the callback.
 */
internal class CallbackObserver<T>(
        private val callback: (T) -> Unit
) : x_2<T> {

    /**
     * Null values are dropped, so the callback receives only non-null T.
     */
    override fun a(t: T?) {
        if (t != null) {
            callback(t)
        }
    }
}
