/*
 * On click, opens ColorPickerActivity seeded with the color currently returned by colorSupplier.
 * It starts the picker through the host with request code 9165, which
 * WidgetConfigFragment.onActivityResult matches to store the picked color.
 */
package app.preference.lib

import android.content.Intent
import androidx.preference.Preference
import java.io.Serializable
import net.garvotec.android.commons.colors.ColorPickerActivity

class ColorClickListener(
    private val colorSupplier: () -> Int,
    private val host: WidgetConfigFragment,
    private val prefKey: String?
) : Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference): Boolean {
        val context = host.requireContext()
        val selectedColor = colorSupplier()
        val intent = Intent(context, ColorPickerActivity::class.java)
        intent.putExtra("selected.color", selectedColor)
        intent.putExtra("allow.recent.colors", false)
        intent.putExtra("selected.tab", "hsv")
        intent.putExtra("allow.transparency", true)
        // The key travels as "extra.tag" so the result can find its preference. With a null key,
        // onActivityResult sees no String tag and drops the pick.
        if (prefKey != null) {
            intent.putExtra("extra.tag", prefKey as Serializable)
        }
        host.startActivityForResult(intent, 9165)
        return true
    }
}
