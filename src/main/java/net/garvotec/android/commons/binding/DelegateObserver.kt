package net.garvotec.android.commons.binding

import androidx.lifecycle.Observer

/**
 * LiveData observer holding a reference to the enclosing [ViewBindingLifecycleObserver].
 */
class DelegateObserver<T : Any>: Observer<T> {

    var delegate: ViewBindingLifecycleObserver? = null

    override fun onChanged(value: T) {
    }
}
