/*
 * Protected-and-package visibility, rendered internally as protected and normalized to
 * LocalVisibility.
 */
package app.visibility

import app.descriptor.DescriptorVisibilities
import app.descriptor.DescriptorVisibility

object ProtectedAndPackageVisibility : DescriptorVisibility("protected_and_package", true) {
    override fun internalName(): String? {
        return "protected/*protected and package*/"
    }

    override fun compareTo(visibility: DescriptorVisibility): Int? {
        // Equal gives 0. ProtectedVisibility is checked before the public test and gives null,
        // meaning the two are not comparable. Public visibilities give 1, and all others give -1.
        return if (this == visibility) 0 else if (visibility === DescriptorVisibilities.ProtectedVisibility) null else if (DescriptorVisibilities.isPublic(
                visibility
            )
        ) 1 else -1
    }

    override fun normalize(): DescriptorVisibility {
        return DescriptorVisibilities.LocalVisibility
    }
}
