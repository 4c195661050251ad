package app.kotlin.lib

import java.io.Serializable

/**
 * Serializable, so subclass fields must be serializable or transient.
 */
abstract class k<out R>(val f_3: Int) : g_2<R>, Serializable {
    override fun c(): Int = f_3

    override fun toString(): String = v_2.a.g(this)
}
