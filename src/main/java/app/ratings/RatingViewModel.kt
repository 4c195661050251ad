package app.ratings

import q1.f0_2
import q1.w_2

class RatingViewModel(
    val server: String,
    val projectId: String,
    val languageCode: String,
    val clientId: String,
    val appVersion: String
) : f0_2() {
    val state = w_2(RatingSubmitState.DIALOG)
}
