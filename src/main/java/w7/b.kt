package w7

import i8.d_2
import z7.n_2
import z7.q_2
import z7.v_2

/**
 * Looks up members by name.
 */
interface b {
    fun a(name: d_2): v_2?

    fun b(): Set<d_2>

    fun c(name: d_2): n_2?

    fun d(): Set<d_2>

    fun e(): Set<d_2>

    fun f(name: d_2): Collection<q_2>

    /**
     * Instance without any members.
     */
    object a : b {
        // Every set and collection here is empty, and each name lookup returns null.
        override fun b(): Set<d_2> = emptySet()
        override fun d(): Set<d_2> = emptySet()
        override fun e(): Set<d_2> = emptySet()
        override fun f(name: d_2): Collection<q_2> = emptyList()
        override fun a(name: d_2): v_2? = null
        override fun c(name: d_2): n_2? = null
    }
}
