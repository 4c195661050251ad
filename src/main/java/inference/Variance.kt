/*
 * Lists three variances with their keywords. toString returns the keyword, which is empty for INV.
 */
package inference

public enum class Variance(public val value: String) {
    IN("in"), OUT("out"), INV("");

    override fun toString(): String = value
}
