package app.kotlin.lib

internal class o(
    jClass: Class<*>,
    @Suppress("UNUSED_PARAMETER") moduleName: String
) : c {
    private val f: Class<*> = jClass

    override fun b() : Class<*> = f

    /**
     * Equality and hash depend only on the wrapped class; moduleName is ignored.
     */
    override fun equals(other: Any?): Boolean = other is o && f == other.f

    override fun hashCode(): Int = f.hashCode()

    override fun toString() = f.toString() + " (Kotlin reflection is not available)"
}
