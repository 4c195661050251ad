/*
 * Wraps a Java class as a declaration container, keeping only the class and dropping moduleName.
 */
package app.kotlin.lib

internal class PackageReference(
    jClass: Class<*>,
    @Suppress("UNUSED_PARAMETER") moduleName: String
) : ClassBasedDeclarationContainer {
    private val jClass: Class<*> = jClass

    override fun jClass() : Class<*> = jClass

    /**
     * Only jClass counts, matching hashCode, so references differing in moduleName are equal.
     */
    override fun equals(other: Any?): Boolean = other is PackageReference && jClass == other.jClass

    override fun hashCode(): Int = jClass.hashCode()

    override fun toString() = jClass.toString() + " (Kotlin reflection is not available)"
}
