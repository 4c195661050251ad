package support

import android.app.Activity
import android.content.DialogInterface
import app.about.AppInfo
import app.feedback.FeedbackSender

/**
 * Feedback dialog's send button: opens the email chooser through FeedbackSender, with no rating
 * and no text yet.
 */
class SendFeedbackClickListener(private val activity: Activity, private val appInfo: AppInfo) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        FeedbackSender(activity, appInfo, false).sendFeedback(0f, "")
    }
}
