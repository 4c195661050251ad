/*
 * Package visibility, rendered internally as public and normalized to LocalVisibility.
 */
package app.visibility

import app.descriptor.DescriptorVisibilities
import app.descriptor.DescriptorVisibility

object PackageVisibility : DescriptorVisibility("package", false) {
    override fun internalName(): String? {
        return "public/*package*/"
    }

    /**
     * Returns 0 for itself, 1 against any visibility isPublic accepts, and -1 for everything else.
     */
    override fun compareTo(visibility: DescriptorVisibility): Int? {
        return if (this === visibility) 0 else if (DescriptorVisibilities.isPublic(
                visibility
            )
        ) 1 else -1
    }

    override fun normalize(): DescriptorVisibility {
        return DescriptorVisibilities.LocalVisibility
    }
}
