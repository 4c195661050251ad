/*
 * Resolves theme attributes to their raw values.
 */
package app.log

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue

object ThemeResolver {

    fun getThemeAttribute(context: Context, attributeId: Int) =
        resolveThemeAttribute(context.theme, attributeId)

    fun resolveThemeAttribute(theme: Resources.Theme, attributeId: Int): Int {
        val typedValue = TypedValue()
        // With resolveRefs true, references are followed to the final value. An unresolved
        // attribute throws, with its id printed as eight hex digits.
        if (!theme.resolveAttribute(attributeId, typedValue, true)) {
            throw UnsupportedOperationException(String.format("Unable to resolve attribute 0x%08x",
                attributeId))
        }

        return typedValue.data
    }
}
