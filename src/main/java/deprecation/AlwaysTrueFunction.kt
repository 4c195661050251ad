/*
 * A predicate object that accepts any value, including null, and always returns true.
 */
package deprecation

object AlwaysTrueFunction : (Any?) -> Boolean {
    override fun invoke(p1: Any?): Boolean {
        return true
    }
}
