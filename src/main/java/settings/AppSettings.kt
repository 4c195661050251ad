package settings

import android.content.SharedPreferences
import android.util.SparseArray

/**
 * The app's settings in the default preferences: each key's string resource id, its key and its
 * cached value. ExchangeRatesApp.onCreate fills it; a change in the preferences refreshes the cache.
 */
object AppSettings : SharedPreferences.OnSharedPreferenceChangeListener {

    lateinit var sharedPreferencesInstance: SharedPreferences
    val keys = SparseArray<String>()
    val resIdsByKey = HashMap<String, Int>()
    val values = SparseArray<Any>()

    @Suppress("UNCHECKED_CAST")
    fun <T> getValue(keyResId: Int): T = values.get(keyResId) as T

    fun readValue(preferences: SharedPreferences, key: String, defaultValue: Any): Any? = when (defaultValue) {
        is Boolean -> preferences.getBoolean(key, defaultValue)
        is String -> preferences.getString(key, defaultValue)
        is Int -> preferences.getInt(key, defaultValue)
        is Long -> preferences.getLong(key, defaultValue)
        is Float -> preferences.getFloat(key, defaultValue)
        else -> throw UnsupportedOperationException("value is of unsupported class: " + defaultValue.javaClass.name)
    }

    override fun onSharedPreferenceChanged(preferences: SharedPreferences, key: String?) {
        val keyResId = resIdsByKey[key] ?: return
        values.get(keyResId)?.let { values.put(keyResId, readValue(preferences, key!!, it)) }
    }
}
