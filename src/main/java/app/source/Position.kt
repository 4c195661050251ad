package app.source

import java.io.Serializable

/**
 * Pozycja w pliku źródłowym: wiersz i kolumna.
 */
data class Position(val line: Int, val column: Int) : Serializable {
    companion object {
        /**
         * Sentinel for an unknown position: line and column are both -1.
         */
        val NONE = Position(-1, -1)
    }
}
