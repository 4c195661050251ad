/*
 * Turns a BufferedReader into a lazy sequence of lines. Every iterator pulls from the same reader,
 * so lines consumed by one iterator are gone for the next.
 */
package io.lines

import java.io.BufferedReader

class LineSequence(private val reader: BufferedReader) : Sequence<String> {

    public override fun iterator(): Iterator<String> = LineIterator()


    // Reads one line ahead; once readLine returns null the iterator is exhausted.
    private inner class LineIterator : Iterator<String> {
        private var nextValue: String? = null
        private var done = false

        override fun hasNext(): Boolean {
            // Repeated hasNext calls read at most one line, because the buffered line stays until
            // next clears it.
            if (nextValue == null && !done) {
                nextValue = reader.readLine()
                if (nextValue == null) done = true
            }
            return nextValue != null
        }

        override fun next(): String {
            if (!hasNext()) {
                throw NoSuchElementException()
            }
            val answer = nextValue
            nextValue = null
            return answer!!
        }
    }
}
