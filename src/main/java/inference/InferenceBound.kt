/*
 * Enumerates three constants naming where or why a bound applies, with no behaviour attached.
 */
package inference

public enum class InferenceBound {
    FOR_SUBTYPING, FOR_INCORPORATION, FROM_EXPRESSION
}
