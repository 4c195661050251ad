/*
 * Builds a themed rating dialog and reports the outcome to the hosting activity, which must
 * implement RatingHost. Each button and a cancel reach the activity through callHost, which passes
 * the activity to a callback or throws. Send keeps the dialog open and shows a not-selected label
 * while the rating is zero. RatingChangeListener hides that label again once the bar changes.
 * Never and Close dismiss the dialog first and then notify the host.
 */
package app.ratings

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import androidx.fragment.app.DialogFragment
import net.garvotec.android.apps.exchangerates.R
import app.theme.ThemeRegistry

class RatingDialogFragment : DialogFragment() {

    interface RatingHost {
        fun onNeverShow()

        fun onClosed()

        fun onRated(rating: Int)
    }

    companion object {
        const val ACTION_NONE = 0
    }

    // Runs the callback with the hosting activity, which has to implement RatingHost.
    fun callHost(callback: (RatingHost) -> Unit) {
        val activity = activity
        // A null activity, as when the fragment is detached, also fails this check and throws.
        if (activity is RatingHost) {
            callback.invoke(activity)
        } else {
            throw UnsupportedOperationException("Calling activity $activity does not implement ${RatingHost::class.java.name}")
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // A cancel from a back press or an outside tap is reported to the host as a plain close.
        callHost(CloseAction)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)
        val context = requireContext()
        val wrappedContext = ThemeRegistry.themeContextFor(context)
        val dialogView: View =
                LayoutInflater.from(wrappedContext)
                        .inflate(R.layout.dialog_i18n_rating, null)

        val ratingBar = dialogView.findViewById<RatingBar>(R.id.dialog_i18n_rating_rating_bar)

        // Hides the not-selected label again as soon as the rating changes after a send was
        // rejected.
        ratingBar.onRatingBarChangeListener = RatingChangeListener(dialogView)

        ThemeRegistry.defaultThemeResId(context)
        val builder = MaterialAlertDialogBuilder(
                wrappedContext, 0
        )
        builder.setView(dialogView)
                .setPositiveButton(R.string.button_send, null)
                .setNeutralButton(R.string.button_never) { _, _ ->
                    callHost {
                        dismiss()
                        it.onNeverShow()
                    }
                }
                .setNegativeButton(R.string.fragment_dialog_saving_widget_btn_close) { _, _ ->
                    callHost {
                        dismiss()
                        it.onClosed()
                    }
                }
        val dialog = builder.create()
        // The positive button gets its own listener so the dialog stays open while no rating is selected.
        dialog.setOnShowListener { dialogInterface ->
            val positive = (dialogInterface as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE)
            // Setting this listener after the dialog is shown bypasses the builder's automatic
            // dismiss, so the dialog closes only through the explicit dismiss call below.
            positive.setOnClickListener {
                callHost {
                    // toInt truncates, so 3.5 stars becomes 3, and a rating below 1, such as 0.5,
                    // becomes 0 and is rejected.
                    val rating = ratingBar.rating.toInt()

                    if (rating == 0) {
                        val notSelectedLabel = dialogView.findViewById<TextView>(R.id.dialog_i18n_rating_label_not_selected)
                        notSelectedLabel.visibility = View.VISIBLE
                    } else {
                        dismiss()
                        it.onRated(rating)
                    }
                }
            }
        }

        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
