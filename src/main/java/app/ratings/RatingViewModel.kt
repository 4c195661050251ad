/*
 * Holds the request fields that submitRating reads, plus a state LiveData that starts at DIALOG.
 */
package app.ratings

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class RatingViewModel(
    val server: String,
    val projectId: String,
    val languageCode: String,
    val clientId: String,
    val appVersion: String
) : ViewModel() {
    val state = MutableLiveData(RatingSubmitState.DIALOG)
}
