/*
 * Shared visibility instances: public and protected count as public API and local does not, while
 * isPublic compares by identity.
 */
package app.descriptor
object DescriptorVisibilities {
    val PublicVisibility = object : DescriptorVisibility("public", true) {}
    val ProtectedVisibility = object : DescriptorVisibility("protected", true) {}
    val LocalVisibility = object : DescriptorVisibility("local", false) {}
    fun isPublic(visibility: DescriptorVisibility): Boolean = visibility === PublicVisibility
}
