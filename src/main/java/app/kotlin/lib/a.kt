package app.kotlin.lib

/**
 * Read-only iterator over the array, from index 0 upward.
 */
internal class a<out T>(array: Array<out T>) : Iterator<T> {
    val g: Array<out T> = array
    var f = 0
    override fun hasNext(): Boolean = f < g.size

    override fun next() : T {
        try {
            return g[f++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // g[f++] has already incremented f, so undo that step and leave the position unchanged
            // after a failed next().
            f--
            throw NoSuchElementException(e.message)
        }
    }

    /**
     * Method is not supported by this class.
     *
     * @throws UnsupportedOperationException.
     */
    fun remove() {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }
}
