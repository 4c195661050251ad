package app.util

/**
 * Returns a required fragment argument; a missing one throws IllegalArgumentException.
 */
fun <T : Any> requireArg(value: T?): T = requireNotNull(value) { "Required argument is missing" }
