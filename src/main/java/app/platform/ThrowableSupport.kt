/*
 * Open helper whose addSuppressed does nothing unless a subclass overrides it.
 */
package app.platform
open class ThrowableSupport { open fun addSuppressed(cause: Throwable, exception: Throwable) {} }
