/*
 * A constraint layout that inflates an icon-and-text binding and shows one feature as an icon, a
 * title and a description. Each property setter passes the value to the binding and stores it. The
 * XML attributes are applied through these same setters.
 */
package net.garvotec.android.commons.iab.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import net.garvotec.android.apps.exchangerates.R
import subscription.IconTextBinding

class FeatureView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The binding must be assigned in init before any property is set, because every setter writes
     * to it.
     */
    private val binding: IconTextBinding

    var icon: Drawable? = null
        set(value) {
            binding.setIcon(value)
            field = value
        }

    var title: String = ""
        set(value) {
            binding.setTitle(value)
            field = value
        }

    var description: String = ""
        set(value) {
            binding.setDescription(value)
            field = value
        }

    init {
        binding = IconTextBinding.inflate(LayoutInflater.from(context), this, true)
        // attrs may be null. A missing attribute gives an empty title or description and a null
        // icon, and the typed array is recycled even if reading fails.
        context.theme.obtainStyledAttributes(attrs, R.styleable.FeatureView, 0, 0).apply {
            try {
                title = getString(R.styleable.FeatureView_text) ?: ""
                description = getString(R.styleable.FeatureView_description) ?: ""
                icon = getDrawable(R.styleable.FeatureView_icon)
            } finally {
                recycle()
            }
        }
    }

}
