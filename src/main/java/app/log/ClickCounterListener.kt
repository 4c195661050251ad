/*
 * Counts rapid clicks. Once a series reaches a count of eight, it shows a dialog whose OK button
 * consumes the SKU of this listener, read after casting it to OwnedProductListener.
 */
package app.log

import android.os.SystemClock
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.theme.ThemeRegistry
import upgradeactivity.BuyConfirmListener
import upgradeactivity.OwnedProductListener

/**
 * Listener which, after eight quick successive clicks, offers to consume the listener's SKU.
 */
abstract class ClickCounterListener : View.OnClickListener {

    private var lastClickTime: Long = 0
    private var clickCount = 0

    override fun onClick(v: View) {
        val newClickTime = SystemClock.elapsedRealtime()
        // lastClickTime holds the end of the current two-second window. For example, a click at
        // 10000 ms sets the end to 12000 with count 0, and the ninth click before 12000 brings the
        // count to 8.
        if (newClickTime < lastClickTime) {
            // Click within two seconds of the series start
            clickCount++
        } else {
            lastClickTime = newClickTime + 2000L
            clickCount = 0
        }
        if (clickCount >= 8) {
            val listener = this as OwnedProductListener
            val activity = listener.activity
            val sku = listener.sku
            AlertDialog.Builder(ThemeRegistry.themeContextFor(activity))
                .setTitle("Consume SKU $sku?")
                .setCancelable(false)
                .setMessage("You should never see this dialog. But if you find it (most likely by accident) you should never ever click on OK ;-)")
                .setPositiveButton(android.R.string.ok, BuyConfirmListener(activity, sku))
                .setNegativeButton(android.R.string.cancel, null)
                .show()
            // A zero window end makes the next click start a fresh series at count 0.
            lastClickTime = 0
        }
    }

}
