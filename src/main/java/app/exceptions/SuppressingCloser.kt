package app.exceptions

import app.platform.ThrowableSupport

/**
 * Attaches an exception to the cause exception as a suppressed exception.
 */
public open class SuppressingCloser : ThrowableSupport() {

    /**
     * Throws IllegalArgumentException if cause and exception are the same instance.
     */
    override fun addSuppressed(cause: Throwable, exception: Throwable): Unit = cause.addSuppressed(exception)

}
