/*
 * Gives the children of a node, for walking a graph of nodes.
 */
package deprecation
interface Selector<N> { fun childrenOf(it: N): Iterable<N> }
