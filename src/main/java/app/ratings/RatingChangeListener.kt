/*
 * Hides the rating dialog's not-selected label whenever the rating bar's value changes.
 */
package app.ratings

import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import net.garvotec.android.apps.exchangerates.R

class RatingChangeListener(private val view: View) : RatingBar.OnRatingBarChangeListener {

    override fun onRatingChanged(ratingBar: RatingBar, rating: Float, fromUser: Boolean) {
        val label = view.findViewById<TextView>(R.id.dialog_i18n_rating_label_not_selected)
        // This runs on every change, whether the user or code made it, because fromUser is never
        // checked.
        label.visibility = View.GONE
    }
}
