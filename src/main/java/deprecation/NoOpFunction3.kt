/*
 * A three-argument function object that accepts any values and does nothing.
 */
package deprecation

object NoOpFunction3 : (Any?, Any?, Any?) -> Unit {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {}
}
