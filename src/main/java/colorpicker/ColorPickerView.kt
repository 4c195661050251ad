/*
 * Builds a color picker panel from an inflated layout whose seek bars, palette table, hex field
 * and buttons all revolve around one shared ColorModel of alpha plus HSV. Seek bars, the palette
 * table and buttons report to handlers tagged with the companion's integer codes. Every model
 * change flows to ColorModelListener, which calls eight ColorChannelListener instances and then
 * repaints the preview. Four tabs swap which input panel is visible, and a view cache spares
 * repeated findViewById lookups. The layout must be inflated before the model is first set,
 * because the change listener reads those views.
 */
package colorpicker

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.annotation.IdRes
import app.series.setVisible
import net.garvotec.android.apps.exchangerates.R
import net.garvotec.android.commons.colors.views.ColorTableView
import net.garvotec.android.commons.colors.views.EnhancedSeekBarView
import unnamed.ColorChannelListener
import unnamed.ColorPickerCallback
import unnamed.ColorPickerClickListener
import unnamed.ValueFormat

class ColorPickerView @JvmOverloads constructor(context : Context, attrs : AttributeSet? = null, defStyleAttr : Int = 0) :
        FrameLayout(context, attrs, defStyleAttr) {

    var onCancelledCallback : (() -> Unit)? = null
    var onColorSelectedCallback : ((color : Int) -> Unit)? = null

    /**
     * Created on the first findViewCached call. It is declared before the init block so that its
     * null initializer runs first and cannot wipe entries cached during init.
     */
    private var viewCache : HashMap<Int, View?>? = null

    /**
     * Initialized before the init block runs, so the listener is already attached when init calls
     * setColor. The channel listeners get indices 0 to 7 and run before the preview repaint.
     */
    val colorModel = ColorModel().apply {
        onChangeListener = ColorModelListener(
                this@ColorPickerView,
                ColorChannelListener(0, this@ColorPickerView),
                ColorChannelListener(1, this@ColorPickerView),
                ColorChannelListener(2, this@ColorPickerView),
                ColorChannelListener(3, this@ColorPickerView),
                ColorChannelListener(4, this@ColorPickerView),
                ColorChannelListener(5, this@ColorPickerView),
                ColorChannelListener(6, this@ColorPickerView),
                ColorChannelListener(7, this@ColorPickerView)
        )
    }

    init {
        val inflater = LayoutInflater.from(context)
        // Inflation must precede every findViewCached call below, since each result is cast and a
        // null lookup would throw.
        inflater.inflate(R.layout.view_color_picker, this)

        // The HSV panel starts visible and the other three panels are set INVISIBLE.
        var currentTab = TabMode.HSV
        setTabSelected(currentTab)

        TabMode.values().forEach { mode -> findViewById<Button>(mode.buttonId).setOnClickListener(TabClickListener(mode, this)) }
        // Each seek bar's channel-tagged callback is wrapped in an outer one tagged
        // PROGRESS_CHANGED, so both codes travel together to the handler.
        mapOf<EnhancedSeekBarView, (Int) -> Unit>(
                findViewCached(R.id.seekBarAlpha1) as EnhancedSeekBarView to ColorPickerCallback(ALPHA1, this),
                findViewCached(R.id.seekBarAlpha2) as EnhancedSeekBarView to ColorPickerCallback(ALPHA2, this),
                findViewCached(R.id.seekBarBlue) as EnhancedSeekBarView to ColorPickerCallback(BLUE, this),
                findViewCached(R.id.seekBarRed) as EnhancedSeekBarView to ColorPickerCallback(RED, this),
                findViewCached(R.id.seekBarGreen) as EnhancedSeekBarView to ColorPickerCallback(GREEN, this),
                findViewCached(R.id.seekBarHue) as EnhancedSeekBarView to ColorPickerCallback(HUE, this),
                findViewCached(R.id.seekBarSaturation) as EnhancedSeekBarView to ColorPickerCallback(SATURATION, this),
                findViewCached(R.id.seekBarLightness) as EnhancedSeekBarView to ColorPickerCallback(VALUE, this)
        ).forEach { it.key.onProgressChangedCallback = ColorPickerCallback(PROGRESS_CHANGED, it.value) }

        (findViewCached(R.id.colorTable) as ColorTableView).onColorSelectedCallback = ColorPickerCallback(
                COLOR_TABLE, this
        )

        // Seeds the model with opaque black, which fires the change listener and shows "#FF000000"
        // in the preview.
        colorModel.setColor(Color.BLACK)
        (findViewCached(R.id.buttonCancel) as Button).setOnClickListener(ColorPickerClickListener(BUTTON_CANCEL, this))
        (findViewCached(R.id.buttonOk) as Button).setOnClickListener(ColorPickerClickListener(BUTTON_OK, this))
        (findViewCached(R.id.buttonTransparent) as Button).setOnClickListener(
                ColorPickerClickListener(BUTTON_TRANSPARENT, this)
        )

        (findViewCached(R.id.seekBarLightness) as EnhancedSeekBarView).valueFormatter = IntFormatter
        (findViewCached(R.id.seekBarSaturation) as EnhancedSeekBarView).valueFormatter = IntFormatter
        (findViewCached(R.id.seekBarAlpha1) as EnhancedSeekBarView).valueFormatter = IntFormatter
        (findViewCached(R.id.seekBarAlpha2) as EnhancedSeekBarView).valueFormatter = IntFormatter
        (findViewCached(R.id.seekBarHue) as EnhancedSeekBarView).valueFormatter = ValueFormat.hue
        (findViewCached(R.id.hexValueUpdateButton) as Button).setOnClickListener(
                ColorPickerClickListener(BUTTON_HSV_HEX_UPDATE, this)
        )
    }

    class ColorModel {

        /**
         * Hue, saturation and value as filled by Color.colorToHSV. Alpha is kept separately as 0
         * to 255 and defaults to fully opaque.
         */
        val hsv : FloatArray = FloatArray(3)
        var alpha : Int = 0xFF

        var onChangeListener : ((ColorModel) -> Unit)? = null

        fun notifyChanged() = onChangeListener?.invoke(this)

        /**
         * Notifies once after alpha is stored and again after hsv is filled, so the first call
         * sees the new alpha with the previous hue.
         */
        fun setColor(@ColorInt color : Int) {
            this.alpha = Color.alpha(color)
            notifyChanged()
            Color.colorToHSV(color, hsv)
            notifyChanged()
        }

    }

    /**
     * Reads combine the model's alpha and HSV. Writes go through ColorModel.setColor and so notify
     * every listener.
     */
    var color : Int
        @ColorInt
        get() = colorModel.run { Color.HSVToColor(alpha, hsv) }
        set(@ColorInt color) {
            colorModel.setColor(color)
        }

    /**
     * Null results are stored too, but a cached null fails the null check, so that id is looked up
     * again on the next call.
     */
    fun findViewCached(idResId : Int) : View? {
        viewCache
                ?: run { this.viewCache = HashMap() }
        var view : View? = viewCache?.get(idResId)
        if (view == null) {
            view = findViewById(idResId)
            viewCache?.put(idResId, view)
        }
        return view
    }

    /**
     * Pairs each tab's content panel with the button that selects it.
     */
    enum class TabMode(@IdRes val panelId : Int, @IdRes val buttonId : Int) {
        HSV(R.id.mode_panel_hsv, R.id.buttonHsv),
        RGB(R.id.mode_panel_rgb, R.id.buttonRgb),
        HEX(R.id.mode_panel_hex, R.id.buttonHex),
        PALETTE(R.id.mode_panel_palette, R.id.buttonPalette)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val resources = this.resources
        val configuration : Configuration = resources.configuration
        val fontScale = configuration.fontScale
        val cancelButton = findViewCached(R.id.buttonCancel) as Button
        // Cancel shows only at a font scale of 1.0 or smaller and only when the resource flag
        // allows it. For example, a scale of 1.15 hides it.
        cancelButton.setVisible(fontScale.compareTo(1.0f) <= 0 && resources.getBoolean(R.bool.color_picker_cancel_button_visible))
    }

    /**
     * Hides the soft keyboard, then shows only the chosen panel. Other panels go INVISIBLE and
     * keep their layout space. Throws IllegalArgumentException if any panel id is absent from the
     * layout.
     */
    private fun setTabSelected(mode : TabMode) {
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
        TabMode.values().forEach { m ->
            with(findViewById<View>(m.panelId)) {
                when (this) {
                    null -> throw IllegalArgumentException(
                            String.format(
                                    "Unable to find view 0x%08x for tab %s",
                                    m.panelId, m.name
                            )
                    )
                    else -> visibility = if (mode == m) View.VISIBLE else View.INVISIBLE
                }
            }
        }
    }

    companion object {

        // first argument of the shared seek bar, palette and button handlers
        private const val PROGRESS_CHANGED = 0

        private const val COLOR_TABLE = 1

        private const val ALPHA1 = 2

        private const val ALPHA2 = 3

        private const val BLUE = 4

        private const val RED = 5

        private const val GREEN = 6

        private const val HUE = 7

        private const val SATURATION = 8

        private const val VALUE = 9

        /**
         * Button codes reuse 0 to 3 because they go to ColorPickerClickListener, apart from the
         * seek bar and palette codes.
         */
        private const val BUTTON_CANCEL = 0

        private const val BUTTON_OK = 1

        private const val BUTTON_TRANSPARENT = 2

        private const val BUTTON_HSV_HEX_UPDATE = 3

        /**
         * Gives TabClickListener access to the private setTabSelected.
         */
        @JvmStatic
        fun selectTab(picker : ColorPickerView, mode : TabMode) {
            picker.setTabSelected(mode)
        }

    }
}
