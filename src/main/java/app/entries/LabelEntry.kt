package app.entries

import androidx.annotation.StringRes

/**
 * An entry with a label: the literal text wins, then labelStringRes, then defaultLabel.
 */
interface LabelEntry {
    val text: CharSequence?
    @get:StringRes val labelStringRes: Int?
    val defaultLabel: CharSequence?
}
