package tree.walk

import deprecation.WalkIterator
import kotlin.jvm.internal.Ref
import model.TreeNode

// Keeps the first visited node that matches the predicate and stops descending once one is found
internal class FirstMatchIterator<N: TreeNode>(val result: Ref.ObjectRef<N?>, val predicate: (N) -> Boolean) : WalkIterator<N, N?>() {

    /**
     * Stops descent everywhere once a match is stored.
     */
    override fun accepts(current: N) = result.element == null

    override fun consume(current: N) {
        // Keeps the earliest match; later matches never overwrite it.
        if (result.element == null && predicate(current)) {
            result.element = current
        }
    }

    override fun next(): N? = result.element
}
