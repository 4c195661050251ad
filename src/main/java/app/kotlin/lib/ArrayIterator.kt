package app.kotlin.lib

/**
 * Read-only iterator over the array, from index 0 upward.
 */
internal class ArrayIterator<out T>(array: Array<out T>) : Iterator<T> {
    val array: Array<out T> = array
    var index = 0
    override fun hasNext(): Boolean = index < array.size

    override fun next() : T {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // array[index++] has already incremented index, so undo that step and leave the
            // position unchanged after a failed next().
            index--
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
