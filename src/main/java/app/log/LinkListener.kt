package app.log

/**
 * Receives clicks on links inside rendered text.
 */
interface LinkListener {

    /**
     * When the link is clicked, this is called.
     *
     * @param link text of the clicked link
     */
    fun onLinkClick(link: String)
}
