package app.converter

/**
 * The keypad's text: digits append (replacing a lone "0"), "." is added once, "DEL" drops the last
 * character and "AC" clears to "0". Every press reports the new text.
 */
abstract class ValueInput {
    var value = "0"

    fun press(key: String) {
        value = when (key) {
            "AC" -> "0"
            "DEL" -> if (value.length > 1) value.dropLast(1) else "0"
            "." -> if (value.contains('.')) value else "$value."
            else -> if (value == "0") key else value + key
        }
        onValueChanged(value)
    }

    abstract fun onValueChanged(newValue: String)
}
