package rateprompt

/**
 * Texts of the rate prompt; MainActivity sets the title.
 */
object RatePromptTexts {
    var title = ""
}
