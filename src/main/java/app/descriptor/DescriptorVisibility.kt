/*
 * Named visibility with a public-API flag; by default internalName returns name, normalize returns
 * this and compareTo returns null.
 */
package app.descriptor
abstract class DescriptorVisibility(val name: String, val isPublicAPI: Boolean) {
    open fun internalName(): String? = name
    open fun compareTo(visibility: DescriptorVisibility): Int? = null
    open fun normalize(): DescriptorVisibility = this
}
