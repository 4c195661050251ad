package app.kotlin.lib

import c7.d_2

interface ClassBasedDeclarationContainer : d_2 {

    /**
     * In PackageReference, this returns the class passed to its constructor.
     */
    fun jClass(): Class<*>
}
