/*
 * Starts a purchase for the selected option when clicked, using the host binding's presenter and
 * the selected view's tag; clicks without a presenter or selection do nothing.
 */
package app.subscriptions2

import android.view.View
import subscription.SubscriptionScreenBindingImpl

class SubscriptionClickListener(
  val host: ClickHost,
  index: Int
) : View.OnClickListener {
  override fun onClick(view: View?) {
    val presenter = ((host as SubscriptionScreenBindingImpl).presenter
      ?: return)
    val selectedId = presenter.binding.subscriptionsGroup.selectedId
    if (selectedId == -1) return

    presenter.createBackend().startPurchase(presenter,
      presenter.binding.subscriptionsGroup.findViewById<View>(selectedId)!!.tag as String,
      null)
  }

  interface ClickHost
}
