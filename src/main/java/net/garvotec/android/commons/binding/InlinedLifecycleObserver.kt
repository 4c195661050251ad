/*
 * When the owner starts, requires the delegate of the assigned DelegateObserver to be non-null.
 */
package net.garvotec.android.commons.binding

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.util.Objects

internal class InlinedLifecycleObserver: DefaultLifecycleObserver {

    /**
     * Must be assigned before onStart runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var observer: DelegateObserver<*>

    override fun onStart(owner: LifecycleOwner) {
        Objects.requireNonNull(observer.delegate)
        throw NullPointerException()
    }

}
