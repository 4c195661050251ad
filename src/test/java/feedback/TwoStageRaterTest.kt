/*
 * Tests the two-stage rating prompt with a threshold of 3 stars: 4 stars lead to the store page,
 * while 2 stars lead to a feedback form whose text is e-mailed with the app version and rating.
 * The feedback menu listener is checked separately for the same kind of e-mail. Each prompt test
 * builds the dialog through rate, sets the stars, and runs the main looper so the dialog reacting
 * to the rating is the latest one shown. Sent e-mails are read back from the chooser intent the
 * activity started.
 */
package feedback

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RatingBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.about.AppInfo
import app.feedback.FeedbackSender
import info.AppInfoProvider
import net.garvotec.android.apps.exchangerates.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import support.SendFeedbackClickListener

@RunWith(RobolectricTestRunner::class)
class TwoStageRaterTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own activity and AppInfo.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    /**
     * The provider is invoked with the activity and its result is cast to AppInfo, which both
     * FeedbackSender and SendFeedbackClickListener take.
     */
    private val appInfo = AppInfoProvider(activity.application).invoke(activity) as AppInfo

    private fun rate(stars: Float): AlertDialog {
        val rater = TwoStageRater(activity)
        rater.feedbackSender = FeedbackSender(activity, appInfo, false)
        // 3.0f is the star threshold; setting the bar's rating below then drives the dialog's
        // reaction.
        rater.createRatePromptDialog(activity, rater.promptTexts, 3.0f).show()
        ShadowDialog.getLatestDialog().findViewById<RatingBar>(R.id.dialog_rate_prompt_rating_bar).rating = stars
        // Idling lets the rating change take effect, and the latest dialog is fetched after that
        // rather than reused.
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    /**
     * Depth-first search for the first view of the given class. It checks the view itself before
     * its children and returns null when nothing matches.
     */
    private fun <T : View> View.find(type: Class<T>): T? = if (type.isInstance(this)) type.cast(this)
        else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find(type) } }

    private fun sentEmail(): Intent {
        // The e-mail is wrapped in a chooser, so the actual intent is the chooser's EXTRA_INTENT.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT)!!
    }

    @Test
    fun threeStarsOrMoreLeadToTheStorePage() {
        rate(4f).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("market://details?id=net.garvotec.android.apps.exchangerates", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun fewerStarsLeadToFeedbackEmailWithVersionAndText() {
        val dialog = rate(2f)
        // The feedback field is found by type, since the test doesn't use its id.
        dialog.window!!.decorView.find(EditText::class.java)!!.setText("Too slow")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val email = sentEmail()
        assertEquals("message/rfc822", email.type)
        val text = email.getCharSequenceExtra(Intent.EXTRA_TEXT).toString()
        // The text is passed as the assertion message, so a failure prints the whole body.
        assertTrue(text, text.contains("Application version: 1.0") && text.contains("Rating: 2.0") && text.contains("Too slow"))
    }

    @Test
    fun feedbackMenuButtonOpensEmailWithVersion() {
        SendFeedbackClickListener(activity, appInfo).onClick(Dialog(activity), DialogInterface.BUTTON_POSITIVE)
        val email = sentEmail()
        assertEquals("feedback@app.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)!![0])
        assertTrue(email.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Application version: 1.0"))
    }
}
