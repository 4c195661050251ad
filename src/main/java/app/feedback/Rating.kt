package app.feedback

/**
 * Receives the feedback of a low rating (TwoStageRater) or of the feedback menu entry.
 */
interface Rating {
    fun sendFeedback(rating: Float, feedback: String)
}
