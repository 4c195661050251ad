/*
 * A row view for one subscription option that inflates a binding and forwards each property to it.
 * As a checkable item for GenericRadioButtonsGroup, its checked state is the inner radio button's
 * state. The group's listener is told only when that radio becomes checked, and it receives this
 * view's id. The init block applies the text attributes from XML and makes a click on the row go
 * to SubscriptionClickListener.
 */
package net.garvotec.android.commons.iab.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RadioGroup
import androidx.constraintlayout.widget.ConstraintLayout
import net.garvotec.android.apps.exchangerates.R
import net.garvotec.android.commons.uilib.view.GenericRadioButtonsGroup
import app.subscription.SubscriptionClickListener
import subscription.SubscriptionItemBinding

/**
 * Allows inflating [R.layout.view_subscription] as a view.
 */
class SubscriptionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr), GenericRadioButtonsGroup.CheckableItem {

    /**
     * The binding is declared before the init block, so it is already inflated when init sets the
     * properties through their setters.
     */
    private val binding: SubscriptionItemBinding = SubscriptionItemBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The value is only passed to the binding and is not kept, so it cannot be read back.
     */
    fun setAutoRenewing(value: Boolean) {
        binding.setIsAutoRenewing(value)
    }

    var discount: String = ""
        set(value) {
            binding.setDiscount(value)
            field = value
        }

    var title: String = ""
        set(value) {
            binding.setTitle(value)
            field = value
        }

    var period: String = ""
        set(value) {
            binding.setPeriod(value)
            field = value
        }

    var totalPrice: String = ""
        set(value) {
            binding.setTotalPrice(value)
            field = value
        }

    var trial: String = ""
        set(value) {
            binding.setTrial(value)
            field = value
        }

    var relativePrice: String = ""
        set(value) {
            binding.setRelativePrice(value)
            field = value
        }

    /**
     * A setter reaches the binding only when a value is assigned. The init block never sets this
     * value, active or auto-renewing, so until they are assigned the binding keeps its own values.
     */
    var nextChargeTime: Long = 0L
        set(value) {
            binding.setNextChargeTime(value)
            field = value
        }

    var active: Boolean = false
        set(value) {
            binding.setActive(value)
            field = value
        }

    /**
     * The value has no backing field and is read from and written to the radio button directly.
     */
    override var checked: Boolean
        get() = binding.activeRadio.isChecked
        set(value) {
            binding.activeRadio.isChecked = value
        }

    override var checkedChangedListener: RadioGroup.OnCheckedChangeListener? = null
        set(value) {
            // The inner listener reads the field each time it fires, so it always calls the most
            // recently assigned listener. Unchecking is ignored, and a null group is passed along
            // with this view's id.
            binding.activeRadio.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    checkedChangedListener?.onCheckedChanged(null, id)
                }
            }
            field = value
        }

    init {
        context.theme.obtainStyledAttributes(attrs, R.styleable.SubscriptionView, 0, 0).apply {
            try {
                discount = getString(R.styleable.SubscriptionView_discount) ?: ""
                title = getString(R.styleable.SubscriptionView_title) ?: ""
                period = getString(R.styleable.SubscriptionView_period) ?: ""
                totalPrice = getString(R.styleable.SubscriptionView_totalPrice) ?: ""
                trial = getString(R.styleable.SubscriptionView_trial) ?: ""
                relativePrice = getString(R.styleable.SubscriptionView_relativePrice) ?: ""
            } finally {
                recycle()
            }
        }
        // Taps anywhere on the row are handled by a SubscriptionClickListener that holds this
        // view.
        setOnClickListener(SubscriptionClickListener(this))
    }
}
