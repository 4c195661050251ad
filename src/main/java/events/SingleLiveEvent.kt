/*
 * Delivers each value set on the LiveData at most once. setValue raises a shared pending flag, and
 * observe wraps each observer so that it forwards a value only if it clears that flag first.
 */
package events

import android.annotation.SuppressLint
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A [MutableLiveData] that hands each newly set value to its observer only once.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {

    /**
     * One flag is shared by all the wrapped observers, so when several are registered only the
     * first one to run for a value gets it.
     */
    private val hasPendingValue = AtomicBoolean(false)

    @SuppressLint("LogNotTimber")
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        if (hasObservers()) {
            Log.w(
                TAG,
                "Multiple observers registered but only one will be notified of changes."
            )
        }

        super.observe(owner, Observer<T> { t ->
            if (hasPendingValue.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        })
    }

    override fun setValue(value: T?) {
        // The flag is raised before super.setValue, so wrappers that run during that call already
        // see it set.
        hasPendingValue.set(true)
        super.setValue(value)
    }

    companion object {

        private const val TAG = "SingleLiveEvent"
    }
}
