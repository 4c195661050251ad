/*
 * Drives the colour picker in two ways. The full ColorPickerActivity is started by intent, and its
 * tabs, a step button and a palette swatch change the colour before OK returns it with its tag. A
 * bare ColorPickerView is used to check that the hex field, the alpha, RGB and HSV bars and their
 * step buttons stay consistent. Each bar row is a compound view whose seek bar and plus/minus
 * buttons are found inside it by fixed ids.
 */
package colorpicker

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import app.theme.ThemeRegistry
import app.theme.ThemeTable
import net.garvotec.android.apps.exchangerates.R
import net.garvotec.android.commons.colors.ColorPickerActivity
import net.garvotec.android.commons.colors.views.ColorTableView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import settings.AppSettings

@RunWith(RobolectricTestRunner::class)
class ColorPickerTest {


    /**
     * Reads the progress of the SeekBar inside the bar row with the given id.
     */
    private fun View.bar(id: Int) = findViewById<View>(id).findViewById<SeekBar>(R.id.esbSeekBar).progress

    /**
     * Clicks the row's plus or minus button once.
     */
    private fun View.step(id: Int, plus: Boolean) =
        findViewById<View>(id).findViewById<Button>(if (plus) R.id.buttonPlus else R.id.buttonMinus).performClick()

    @Test
    fun tabsStepsAndPaletteChangeTheColourAndOkReturnsIt() {
        // The colour and the tag go in under the extra keys the activity reads, and the tag must
        // come back unchanged in the result.
        val intent = Intent(RuntimeEnvironment.getApplication(), ColorPickerActivity::class.java)
            .putExtra("selected.color", 0xFF336699.toInt()).putExtra("extra.tag", "pref_key_color")
        val activity = Robolectric.buildActivity(ColorPickerActivity::class.java, intent).setup().get()
        val root = activity.findViewById<View>(R.id.buttonOk).rootView
        root.findViewById<Button>(R.id.buttonRgb).performClick()
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.mode_panel_rgb).visibility)
        assertEquals(View.INVISIBLE, root.findViewById<View>(R.id.mode_panel_hsv).visibility)
        // One plus step on red takes 0x33 to 0x34, which the preview shows as #FF346699.
        root.step(R.id.seekBarRed, true)
        assertEquals("#FF346699", root.findViewById<TextView>(R.id.colorPreview).text.toString())
        root.findViewById<Button>(R.id.buttonPalette).performClick()
        ((root.findViewById<ColorTableView>(R.id.colorTable).getChildAt(0) as ViewGroup).getChildAt(1)).performClick()
        root.findViewById<Button>(R.id.buttonOk).performClick()
        val result = shadowOf(activity).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The colour returned is that of the swatch picked from the table's first row (second
        // child), not the stepped RGB colour.
        assertEquals(activity.getColor(R.color.md_pink_A700), result.getIntExtra("selected.color", 0))
        // The tag is read back as a Serializable extra, which a String is.
        assertEquals("pref_key_color", result.getSerializableExtra("extra.tag"))
    }

    @Test
    fun hexHsvAndRgbStayInStepAndStepsStopAtTheEnds() {
        val picker = ColorPickerView(ThemeRegistry.themeContextFor(RuntimeEnvironment.getApplication()))
        val hex = picker.findViewById<EditText>(R.id.hexValue)
        // #80FF8000 is alpha 128, red 255, green 128, blue 0. As HSV this is hue 128/255 × 60 ≈
        // 30°, saturation 100 % and value 100 %, which the bars must show in the listed order.
        hex.setText("#80FF8000")
        picker.findViewById<Button>(R.id.hexValueUpdateButton).performClick()
        assertEquals(0x80FF8000.toInt(), picker.color)
        assertEquals(listOf(128, 128, 255, 128, 0, 30, 100, 100), listOf(R.id.seekBarAlpha1, R.id.seekBarAlpha2, R.id.seekBarRed,
            R.id.seekBarGreen, R.id.seekBarBlue, R.id.seekBarHue, R.id.seekBarSaturation, R.id.seekBarLightness).map { picker.bar(it) })
        assertEquals("30°", picker.findViewById<View>(R.id.seekBarHue).findViewById<TextView>(R.id.esbValue).text.toString())
        hex.setText("#12") // malformed: logged, colour kept
        picker.findViewById<Button>(R.id.hexValueUpdateButton).performClick()
        assertEquals(0x80FF8000.toInt(), picker.color)

        // Opaque pure red sits at an end of the hue, red and alpha ranges, so the next three steps
        // are expected to be clamped and leave the colour unchanged.
        picker.color = 0xFFFF0000.toInt()
        picker.step(R.id.seekBarHue, false) // hue 0 is the lower end
        picker.step(R.id.seekBarRed, true) // red 255 and alpha 255 are the upper ends
        picker.step(R.id.seekBarAlpha1, true)
        assertEquals(0xFFFF0000.toInt(), picker.color)
        picker.step(R.id.seekBarHue, true) // hue 1° → green 255 * 1/60
        // Green is 255 × 1/60 ≈ 4.25, stored as 4.
        assertEquals(listOf(255, 4, 0), listOf(R.id.seekBarRed, R.id.seekBarGreen, R.id.seekBarBlue).map { picker.bar(it) })
        // Scaling the channels by 0.99 gives 255 → 252 (0xFC) and 4.25 → 4, so the colour becomes
        // 0xFFFC0400.
        picker.step(R.id.seekBarLightness, false) // value 99 %
        assertEquals(0xFFFC0400.toInt(), picker.color)
    }
}
