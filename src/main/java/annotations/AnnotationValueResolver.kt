/*
 * Defines a lookup from a field and its descriptor to a constant value, where null means no value.
 */
package annotations

import constants.ConstantValue
import k7.i0_2
import z7.n_2

interface AnnotationValueResolver {
    fun resolve(field: n_2, descriptor: i0_2): ConstantValue<*>?

    // Resolves no value for any field.
    object NullValueResolver : AnnotationValueResolver {
        override fun resolve(field: n_2, descriptor: i0_2): ConstantValue<*>? = null
    }
}
