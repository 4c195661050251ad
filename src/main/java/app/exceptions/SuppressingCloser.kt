package app.exceptions

import app.platform.ThrowableSupport

/**
 * Dołącza wyjątek do wyjątku przyczyny jako wyjątek stłumiony (suppressed).
 */
public open class SuppressingCloser : ThrowableSupport() {

    /**
     * Throws IllegalArgumentException if cause and exception are the same instance.
     */
    override fun addSuppressed(cause: Throwable, exception: Throwable): Unit = cause.addSuppressed(exception)

}
