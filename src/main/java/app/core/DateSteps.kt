package app.core

/**
 * The x-axis label steps of the history chart, 1 to 4: a label every day, week, month or year.
 * ordinal gives the step's index (0 to 3), pattern its SimpleDateFormat label pattern.
 */
object DateSteps {
    private val patterns = arrayOf("dd.MM.", "dd.MM.", "MM/yyyy", "yyyy")

    fun ordinal(step: Int): Int = step - 1

    fun pattern(step: Int): String = patterns[step - 1]
}
