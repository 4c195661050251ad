/*
 * Hosts a rating dialog and submits the chosen rating through a RatingViewModel. onCreate builds
 * the view model from two required intent extras, a language code resource, a per-install id and
 * the app version code, then drives the screen from the model's state. DIALOG shows the rating
 * dialog, SUBMITTING shows a progress dialog, and SUCCESS or ERROR show a toast and close the
 * activity. The dialog reports back through onRated, onClosed or onNeverShow; onRated moves the
 * state to SUBMITTING and starts the submission in the view model's scope.
 */
package net.garvotec.android.commons.i18n.ui

import android.content.Context
import android.os.Bundle
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.core.content.edit
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.viewModelScope
import app.base.BaseActivity
import ids.IdGenerator
import kotlinx.coroutines.launch
import app.log.AppLog
import app.log.CallbackObserver
import net.garvotec.android.apps.exchangerates.R
import app.progress.ProgressDialogFragment
import app.ratings.RatingDialogFragment
import app.ratings.RatingSubmitState
import app.ratings.RatingViewModel
import app.ratings.submitRating
import app.series.createViewModel

class I18nRatingActivity : BaseActivity(), RatingDialogFragment.RatingHost {

    /**
     * Assigned in onCreate before any dialog callback can arrive; onRated reads its state and
     * scope.
     */
    lateinit var viewModel: RatingViewModel

    /**
     * progress dialog when submitting result
     */
    private var progressDialog: DialogFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("")


        // The factory lambda throws IllegalArgumentException when either extra is missing, so
        // callers must set both EXTRA_I18N_SERVER and EXTRA_I18N_PROJECT_ID.
        viewModel = createViewModel(RatingViewModel::class.java) {
            val server = intent.getStringExtra(EXTRA_I18N_SERVER) ?: throw IllegalArgumentException("Missing extra I18N_SERVER")
            val projectId = intent.getStringExtra(EXTRA_I18N_PROJECT_ID) ?: throw IllegalArgumentException("Missing extra I18N_PROJECT_ID")
            val languageCode = getString(R.string.i18n_lang_code)
            // The id is generated on the first run only and saved, so later launches send the same
            // value.
            val preferences = getSharedPreferences("CrashlyticsIdUtils", Context.MODE_PRIVATE)
            var crashlyticsId = preferences.getString("KEY_CRASHLYTICS_ID", null)
            if (crashlyticsId == null) {
                crashlyticsId = IdGenerator.generate()
                preferences.edit {
                    this.putString("KEY_CRASHLYTICS_ID", crashlyticsId)
                }
            }
            // Any Throwable here, including a failed package lookup, makes the version code "0".
            val versionCode = try {
                packageManager.getPackageInfo(packageName, 0).longVersionCode.toString()
            } catch (e: Throwable) {
                "0"
            }
            RatingViewModel(
                    server,
                    projectId,
                    languageCode,
                    crashlyticsId,
                    versionCode
            )
        }

        viewModel.state.observe(this, CallbackObserver<RatingSubmitState> {
            when (it) {
                RatingSubmitState.DIALOG -> {
                    val fragmentManager = supportFragmentManager
                    // Looking the dialog up by tag keeps a second copy from appearing when DIALOG
                    // is delivered again while one is still attached.
                    val fragment = fragmentManager.findFragmentByTag(TAG_RATING_DIALOG)
                    if (fragment == null) {
                        val arguments = Bundle()
                        val newFragment = RatingDialogFragment()
                        newFragment.arguments = arguments
                        newFragment.show(fragmentManager, TAG_RATING_DIALOG)
                    }
                }
                RatingSubmitState.SUBMITTING -> {
                    // Any earlier progress dialog is dismissed first, so the field refers to only
                    // one dialog at a time.
                    dismissProgressDialog(progressDialog)
                    progressDialog = ProgressDialogFragment().apply {
                        show(supportFragmentManager, "tag")
                    }
                }
                RatingSubmitState.SUCCESS -> {
                    showToastAndFinish(R.string.dialog_i18n_toast_ok)
                }
                RatingSubmitState.ERROR -> {
                    showToastAndFinish(R.string.dialog_i18n_toast_error)
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses any progress dialog still showing when the activity goes away.
        dismissProgressDialog(progressDialog)
    }

    /**
     * The parameter hides the field of the same name. The dialog is dismissed only while it is
     * resumed, and the field is cleared only after a dismiss that succeeds.
     */
    private fun dismissProgressDialog(progressDialog: DialogFragment?) {
        if (progressDialog != null) {
            if (progressDialog.isResumed) {
                try {
                    progressDialog.dismiss()
                    this.progressDialog = null
                } catch (e: Throwable) {
                    // Failures are logged and not rethrown; the field then keeps its reference.
                    AppLog.logWtfWithThrowable(e, "Error while dismissing dialog")
                }
            }
        }
    }

    /**
     * The progress dialog is dismissed before the toast is shown and the activity finishes.
     */
    private fun showToastAndFinish(@StringRes res: Int) {
        dismissProgressDialog(progressDialog)
        Toast.makeText(this, res, Toast.LENGTH_LONG).show()
        finish()
    }

    override fun onClosed() {
        finish()
    }

    override fun onNeverShow() {
        // Stores -1 as the first-run value in the "I18nRatingUtils" preferences, then closes the
        // activity.
        this.getSharedPreferences("I18nRatingUtils", Context.MODE_PRIVATE).edit {
            this.putLong("I18nRatingUtils_first_run", -1L)
        }
        finish()
    }

    override fun onRated(rating: Int) {
        // The state is set to SUBMITTING at once, so the progress dialog appears before the
        // coroutine runs.
        viewModel.state.value = RatingSubmitState.SUBMITTING
        viewModel.viewModelScope.launch {
            submitRating(viewModel, rating)
        }
    }

    companion object {

        private const val TAG_RATING_DIALOG = "I18nRatingDialog"
        const val EXTRA_I18N_SERVER = "I18nRatingActivity.extra.SERVER"
        const val EXTRA_I18N_PROJECT_ID = "I18nRatingActivity.extra.PROJECT_ID"
    }

}
