package tree.walk

import deprecation.Selector
import model.TreeNode

// Children of the given node, or of its parent node when followParent is set
internal class ChildSelector<N: TreeNode>(val followParent: Boolean) : Selector<N> {
    override fun childrenOf(it: N): Iterable<N> {
        // A missing parent or node yields an empty list, never null.
        return (if (followParent) it?.parent() as N? else it)?.children() ?: emptyList<N>()
    }
}
