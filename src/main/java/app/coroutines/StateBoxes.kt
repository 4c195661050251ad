/*
 * unbox returns its argument unchanged, null included, so no unwrapping happens.
 */
package app.coroutines
object StateBoxes { fun unbox(state: Any?): Any? = state }
