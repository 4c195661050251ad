package app.kotlin.lib

import c7.d_2

interface c : d_2 {

    /**
     * In o, this returns the class passed to its constructor.
     */
    fun b(): Class<*>
}
