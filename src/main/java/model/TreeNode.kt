/*
 * A tree node giving its parent, which may be null, and its children.
 */
package model
interface TreeNode { fun parent(): TreeNode?; fun <N : TreeNode> children(): Iterable<N> }
