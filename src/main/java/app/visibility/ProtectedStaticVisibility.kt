/*
 * Protected static visibility, rendered internally as protected and normalized to LocalVisibility.
 * compareTo is inherited unchanged.
 */
package app.visibility

import app.descriptor.DescriptorVisibilities
import app.descriptor.DescriptorVisibility

object ProtectedStaticVisibility :
    DescriptorVisibility("protected_static", true) {
    override fun internalName(): String? {
        return "protected/*protected static*/"
    }

    override fun normalize(): DescriptorVisibility {
        return DescriptorVisibilities.LocalVisibility
    }
}
