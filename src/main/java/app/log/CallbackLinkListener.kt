package app.log

/**
 * Link listener which passes the clicked placeholder name to the callback.
 *
 * @param callback receives the name of the clicked placeholder
 */
internal class CallbackLinkListener(private val callback: (placeholderName: String) -> Unit) : LinkListener {

    /**
     * The link text is passed through as the placeholder name.
     */
    override fun onLinkClick(placeholderName: String) {
        callback(placeholderName)
    }
}
