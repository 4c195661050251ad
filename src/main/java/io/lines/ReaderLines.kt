/*
 * Buffers the reader, passes each line to action, then closes it, even on failure.
 */
package io.lines

import java.io.Reader

public fun Reader.forEachLine(action: (String) -> Unit): Unit =
    this.buffered().use { reader -> LineSequence(reader).constrainOnce().forEach(action) }
