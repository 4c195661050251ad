/*
 * Forwards a close event to a rating host as a reusable callback.
 */
package app.ratings

object CloseAction : Function1<RatingDialogFragment.RatingHost, Unit> {
    override fun invoke(host: RatingDialogFragment.RatingHost) {
        host.onClosed()
    }
}
