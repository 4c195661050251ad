/*
 * The view inflates its own layout into itself and fills it from XML attributes, requiring a sku.
 * It keeps its own copy of the click listener and fires it on a touch release or on a DPAD-center
 * or Enter key release, before normal dispatch runs. Enabling or disabling the view carries over
 * to its four text views, and setOwned shows or hides the owned badge.
 */
package net.garvotec.android.commons.licensing.upgradeactivity.view

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import net.garvotec.android.apps.exchangerates.R

/**
 *
 * View holding information about a single in-app product - like name, description and price.
 *
 */
class InAppProductView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    /**
     * Set only from the XML attribute in init; a layout that omits the attribute makes
     * construction throw.
     */
    lateinit var sku: String
        internal set

    /**
     * Copy of the listener passed to setOnClickListener, which both dispatch overrides call
     * directly.
     */
    private var clickListener: OnClickListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.in_app_product_view, this, true)

        // The TypedArray must be recycled; finally ensures this also happens when the missing-sku
        // check throws.
        context.theme.obtainStyledAttributes(attrs, R.styleable.InAppProductView, 0, 0).apply {
            try {
                setDescription(getString(R.styleable.InAppProductView_description))
                setTitle(getString(R.styleable.InAppProductView_title))
                setPrice(getString(R.styleable.InAppProductView_price))
                sku = getString(R.styleable.InAppProductView_sku) ?: throw IllegalArgumentException("SKU can't be null")
                // Defaults to true when the attribute is absent; this assignment runs the
                // overridden setEnabled, which needs the child text views inflated above, so
                // inflation must come first.
                isEnabled = getBoolean(R.styleable.InAppProductView_enabled, true)
            } finally {
                recycle()
            }
        }
    }

    private fun setDescription(description: String?) {
        findViewById<TextView>(R.id.descriptionTv).text = description
    }

    private fun setTitle(title: String?) {
        findViewById<TextView>(R.id.titleTv).text = title
    }

    /**
     * Any touch release passing through this view fires the listener. This happens before normal
     * dispatch and regardless of enabled state.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            clickListener?.onClick(this)
        }
        return super.dispatchTouchEvent(event)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Only a release of DPAD center or Enter fires the listener; the event is then still
        // passed to normal dispatch.
        if (event.action == KeyEvent.ACTION_UP && (event.keyCode == KeyEvent.KEYCODE_DPAD_CENTER || event.keyCode == KeyEvent.KEYCODE_ENTER)) {
            clickListener?.onClick(this)
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Overridden so the title, description, price and badge also show the disabled look.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        findViewById<TextView>(R.id.titleTv).isEnabled = enabled
        findViewById<TextView>(R.id.descriptionTv).isEnabled = enabled
        findViewById<TextView>(R.id.priceTv).isEnabled = enabled
        findViewById<TextView>(R.id.ownedBadgeTv).isEnabled = enabled
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        super.setOnClickListener(listener)
        clickListener = listener
    }

    fun setOwned(owned: Boolean) {
        // GONE takes the badge out of the layout entirely instead of leaving an empty gap.
        findViewById<TextView>(R.id.ownedBadgeTv).visibility = if (owned) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    fun setPrice(price: String?) {
        findViewById<TextView>(R.id.priceTv).text = price
    }
}
