/*
 * Declares lookups keyed by Name that return a nullable single result or a collection, plus three
 * methods returning name sets. The nested object a answers every call with null or an empty
 * result.
 */
package w7

import names.Name
import z7.n_2
import z7.q_2
import z7.v_2

/**
 * Looks up members by name.
 */
interface b {
    fun a(name: Name): v_2?

    fun b(): Set<Name>

    fun c(name: Name): n_2?

    fun d(): Set<Name>

    fun e(): Set<Name>

    fun f(name: Name): Collection<q_2>

    /**
     * Instance without any members.
     */
    object a : b {
        override fun b(): Set<Name> = emptySet()
        override fun d(): Set<Name> = emptySet()
        override fun e(): Set<Name> = emptySet()
        override fun f(name: Name): Collection<q_2> = emptyList()
        override fun a(name: Name): v_2? = null
        override fun c(name: Name): n_2? = null
    }
}
