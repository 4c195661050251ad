/*
 * Builds an email send intent that carries the user's rating, free-text feedback and app version,
 * then opens a chooser so the user picks a mail client. All the work happens in sendFeedback. It
 * adds calling-package and calling-activity extras, the subject, body and recipients. Before
 * startActivity it removes any stream extra and clip data and clears the read-URI grant flag.
 */
package app.feedback

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import app.about.AppInfo
import net.garvotec.android.apps.exchangerates.R

class FeedbackSender(val activity: Activity, val appInfo: AppInfo, val debug: Boolean) :
  Rating
{
  override fun sendFeedback(rating: Float, feedback: String)
  {
    val intent = Intent().setAction(Intent.ACTION_SEND)
    intent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", activity.packageName)
    intent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", activity.packageName)
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)

    // walk the context chain to the hosting activity
    var context: Context? = activity
    var callingActivity: Activity? = null
    // Stops at the first Activity in the chain. Because activity is already an Activity, the first
    // pass ends on it. A chain with no Activity leaves callingActivity null, and the
    // calling-activity extras are skipped.
    while (context is ContextWrapper)
    {
      if (context is Activity)
      {
        callingActivity = context
        break
      }
      context = context.baseContext
    }
    if (callingActivity != null)
    {
      val componentName = callingActivity.componentName
      intent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", componentName)
      intent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentName)
    }
    intent.setType("message/rfc822")

    val recipients = arrayListOf("feedback@app.example")
    intent.putExtra(Intent.EXTRA_SUBJECT, "${activity.getString(R.string.app_name)} Feedback")

    // Falls back to "?" if the package lookup fails. A debug build gets a suffix, so version 1.2
    // becomes 1.2/DEBUG.
    val versionName: String = try
    {
      val name = activity.packageManager.getPackageInfo(activity.packageName, 0).versionName
      if (debug) "$name/DEBUG" else name
    }
    catch (e: PackageManager.NameNotFoundException)
    {
      "?"
    }
    val feedbackText: CharSequence =
      "\nUser provided following feedback:\n\nApplication version: $versionName\nRating: $rating\nText feedback:\n$feedback\n\n".trimIndent()
    intent.putExtra(Intent.EXTRA_TEXT, feedbackText)

    val chooserTitle = activity.getString(R.string.rating_choose_email_client_to_send_feedback)

    // append the recipients to any addresses already on the intent
    val existingEmails = intent.getStringArrayExtra(Intent.EXTRA_EMAIL)
    val existingCount = existingEmails?.size ?: 0
    // Sized for both lists, with fixed recipients first and existing addresses after. One
    // recipient plus two existing addresses gives three slots, with the existing ones copied to
    // indexes 1 and 2.
    val emails = arrayOfNulls<String>(recipients.size + existingCount)
    recipients.forEachIndexed { index, address -> emails[index] = address }
    if (existingEmails != null)
    {
      System.arraycopy(existingEmails, 0, emails, recipients.size, existingCount)
    }
    intent.putExtra(Intent.EXTRA_EMAIL, emails)

    intent.setAction(Intent.ACTION_SEND)
    intent.removeExtra(Intent.EXTRA_STREAM)
    intent.setClipData(null)
    // Clears only the read-URI grant bit and keeps every other flag.
    intent.setFlags(intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION.inv())
    activity.startActivity(Intent.createChooser(intent, chooserTitle))
  }
}
