/*
 * Sets the given SubscriptionView to checked whenever the view this listener is attached to is
 * clicked.
 */
package app.subscription

import android.view.View
import net.garvotec.android.commons.iab.view.SubscriptionView

class SubscriptionClickListener(val view: SubscriptionView) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        // The qualified this is needed because the onClick parameter, also named view, shadows the
        // property. The clicked view itself is not used.
        this@SubscriptionClickListener.view.checked = true
    }

}
