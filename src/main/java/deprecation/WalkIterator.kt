/*
 * Abstract walk step: accepts tests a node, consume takes it, and next yields a result.
 */
package deprecation
abstract class WalkIterator<N, R> { abstract fun accepts(current: N): Boolean; abstract fun consume(current: N); abstract fun next(): R }
