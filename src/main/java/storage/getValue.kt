/*
 * Lets any zero-argument function act as a property delegate, and the function is invoked on every
 * read.
 */
package storage
operator fun <T> (() -> T).getValue(thisRef: Any?, property: Any?): T = invoke()
