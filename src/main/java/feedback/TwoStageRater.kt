/*
 * config lives in the companion, so every instance reads the same counts and icon type. The dialog
 * texts and feedbackSender belong to each instance. They have to be filled before a rating is
 * picked, because the follow-up dialogs read them only when they are built after the tap. Each
 * rating change dismisses the prompt and builds a new follow-up dialog.
 */
package feedback

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.RatingBar
import androidx.appcompat.app.AlertDialog
import app.feedback.Rating
import net.garvotec.android.apps.exchangerates.R
import rateprompt.RatePromptTexts

/**
 * Two-stage rate prompt: the user picks stars first; at the threshold or above a confirmation
 * leads to the store page, below it a feedback dialog hands the text to feedbackSender. When the
 * prompt is due is decided by the caller from config's counts.
 */
class TwoStageRater(val context: Context) {

    /**
     * The counts for when the prompt is due. Of these, only iconType is read here, and the value 1
     * adds the app icon.
     */
    class Config {
        var eventCount = 10
        var installDays = 5
        var launchTimes = 5
        var iconType = 0
    }

    /**
     * Texts of the dialog for a rating at or above the threshold; they stay empty until set.
     */
    class ConfirmationDialogTexts {
        var title = ""
        var text = ""
        var neverButton = ""
        var sureButton = ""
    }

    /**
     * Texts of the feedback dialog for a rating below the threshold; they stay empty until set.
     */
    class BadRatingDialogTexts {
        var title = ""
        var text = ""
        var submitButton = ""
        var noThanksButton = ""
    }

    companion object {
        /**
         * A single Config for the whole process, shared by all instances.
         */
        val config = Config()
    }

    val promptTexts = RatePromptTexts
    val confirmationDialogTexts = ConfirmationDialogTexts()
    val badRatingDialogTexts = BadRatingDialogTexts()
    /**
     * When this is null, submitted feedback text is dropped.
     */
    var feedbackSender: Rating? = null
    var startAnyway = false

    /**
     * texts supplies only the prompt's title, and the negative button just closes the prompt.
     */
    fun createRatePromptDialog(context: Context, texts: RatePromptTexts, threshold: Float): Dialog {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_rate_prompt, null)
        val dialog = AlertDialog.Builder(context)
            .setTitle(texts.title)
            .setView(view)
            .setNegativeButton(R.string.rating_prompt_btn_later, null)
            .create()
        // Icon type 1 shows the app icon in the prompt.
        if (config.iconType == 1) dialog.setIcon(context.applicationInfo.icon)
        // The threshold is inclusive: with a threshold of 4, a rating of 4.0 leads to the store
        // confirmation and 3.5 leads to feedback.
        view.findViewById<RatingBar>(R.id.dialog_rate_prompt_rating_bar).setOnRatingBarChangeListener { _, rating, _ ->
            dialog.dismiss()
            if (rating >= threshold) createConfirmationDialog(context).show() else createBadRatingDialog(context, rating).show()
        }
        return dialog
    }

    /**
     * The store page is addressed by this app's package name through a market URI, and the never
     * button only closes the dialog.
     */
    private fun createConfirmationDialog(context: Context): Dialog = AlertDialog.Builder(context)
        .setTitle(confirmationDialogTexts.title)
        .setMessage(confirmationDialogTexts.text)
        .setPositiveButton(confirmationDialogTexts.sureButton) { _, _ ->
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName)))
        }
        .setNegativeButton(confirmationDialogTexts.neverButton, null)
        .create()

    /**
     * The submit handler captures the rating, so the chosen stars are sent together with the typed
     * text.
     */
    private fun createBadRatingDialog(context: Context, rating: Float): Dialog {
        val input = EditText(context)
        return AlertDialog.Builder(context)
            .setTitle(badRatingDialogTexts.title)
            .setMessage(badRatingDialogTexts.text)
            .setView(input)
            .setPositiveButton(badRatingDialogTexts.submitButton) { _, _ ->
                feedbackSender?.sendFeedback(rating, input.text.toString())
            }
            .setNegativeButton(badRatingDialogTexts.noThanksButton, null)
            .create()
    }
}
