package app.source

import java.io.Serializable

/**
 * Position in a source file: line and column.
 */
data class Position(val line: Int, val column: Int) : Serializable {
    companion object {
        /**
         * Sentinel for an unknown position: line and column are both -1.
         */
        val NONE = Position(-1, -1)
    }
}
