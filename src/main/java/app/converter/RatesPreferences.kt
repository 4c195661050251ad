package app.converter

import android.content.Context
import android.content.SharedPreferences

/**
 * The rate and currency last handed to the converter from the rates list.
 */
class RatesPreferences(context: Context) {
    val preferences: SharedPreferences =
        context.applicationContext.getSharedPreferences("rates_preferences", Context.MODE_PRIVATE)

    companion object {
        var instance: RatesPreferences? = null
    }
}
