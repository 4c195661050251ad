package app.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import net.garvotec.android.apps.exchangerates.R

/**
 * Base of the app's activities. With slideUpInOutAnimation the screen slides up when it opens and
 * back down when it closes.
 */
abstract class BaseActivity(private val slideUpInOutAnimation: Boolean = false) : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (slideUpInOutAnimation) {
            overridePendingTransition(R.anim.slide_up_in, R.anim.stay)
        }
    }

    override fun finish() {
        super.finish()
        if (slideUpInOutAnimation) {
            overridePendingTransition(R.anim.stay, R.anim.slide_down_out)
        }
    }
}
