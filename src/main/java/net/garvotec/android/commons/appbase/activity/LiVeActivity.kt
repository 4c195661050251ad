/*
 * Shows a stored identifier and lets the user copy it to the clipboard or close the screen. On
 * creation it reads the id from a private preferences file. If the id is absent, it generates one
 * and saves it, so later launches show the same value. AboutTheAppActivity uses the same file and
 * key, so both screens show one id.
 */
package net.garvotec.android.commons.appbase.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import ids.IdGenerator
import app.activity.ThemedActivity
import net.garvotec.android.apps.exchangerates.R

class LiVeActivity : ThemedActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live)

        val pref = getSharedPreferences("CrashlyticsIdUtils", Context.MODE_PRIVATE)
        var crashlyticsIdTemp = pref.getString("KEY_CRASHLYTICS_ID", null)

        if (crashlyticsIdTemp == null) {
            crashlyticsIdTemp = IdGenerator.generate()
            // apply() writes in the background, and the screen uses the local value straight away.
            pref.edit().putString("KEY_CRASHLYTICS_ID", crashlyticsIdTemp).apply()
        }

        // Copied into a val so the click listener below captures one fixed, non-null value.
        val crashlyticsId = crashlyticsIdTemp

        val crashlyticsIdView = findViewById<TextView>(R.id.activity_license_issue_tv_id)
        crashlyticsIdView.text = crashlyticsId
        val copyButton = findViewById<ImageButton>(R.id.activity_license_issue_btn_copy_crashlytics_id)
        copyButton.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                // If the clipboard service is unavailable, nothing is copied and no toast is
                // shown.
                val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                if (clipboard != null) {
                    val clip = ClipData.newPlainText("Crashlytics ID", crashlyticsId)
                    clipboard.setPrimaryClip(clip)
                    Toast.makeText(this@LiVeActivity, R.string.activity_live_licence_verification_id_copied_to_clipboard, Toast.LENGTH_LONG).show()
                }
            }

        })

        val exitButton = findViewById<Button>(R.id.activity_license_issue_btn_exit_app)
        exitButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Closes only this activity.
                finish()
            }

        })
    }
}
