/*
 * Stores per-id settings in SharedPreferences and suffixes each key with an id, so one key name
 * holds a separate value for each id. setDefaults must run first, because it fills the lateinit
 * context and preferences and registers the defaults. Getters look up the default by the bare key
 * but read the stored value under the suffixed key, and they throw for keys with no registered
 * default. The ByRes variants only resolve a string resource into the key.
 */
package app.settings

import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.StringRes

abstract class PreferenceStore {

    lateinit var applicationContext: Context
    lateinit var sharedPreferences: SharedPreferences

    /**
     * Keyed by the bare key name, not the id-suffixed key, so one default serves every id.
     */
    val defaults = mutableMapOf<String, Any?>()

    abstract fun getPreferences(context: Context): SharedPreferences

    /**
     * The fallback comes only from the defaults map, never from the default parameter. A
     * registered default that is not a Boolean fails at the cast with ClassCastException.
     */
    fun getBoolean(id: Int, key: String, default: Boolean? = null): Boolean {
        val preferences = sharedPreferences
        val fullKey = prefKey(key, id)
        return if (defaults.containsKey(key)) {
            preferences.getBoolean(fullKey, defaults[key] as Boolean)
        } else {
            throw UnsupportedOperationException("Missing boolean defaults for key $key")
        }
    }

    fun getInt(id: Int, key: String, default: Int? = null): Int {
        val preferences = sharedPreferences
        val fullKey = prefKey(key, id)
        return if (defaults.containsKey(key)) {
            preferences.getInt(fullKey, defaults[key] as Int)
        } else {
            throw UnsupportedOperationException("Missing int defaults for key $key")
        }
    }
    fun getIntByRes(id: Int, @StringRes key: Int) = getInt(id, applicationContext.getString(key))
    fun getBooleanByRes(id: Int, @StringRes key: Int) = getBoolean(id, applicationContext.getString(key))

    /**
     * For example, key "theme" with id 7 gives "theme_7".
     */
    fun prefKey(key: String, id: Int) = "${key}_${id}"

    fun putStringByRes(id: Int, @StringRes key: Int, newValue: String) {
        putString(id, applicationContext.getString(key), newValue)
    }

    /**
     * apply() commits to memory at once and writes to disk asynchronously, without reporting a
     * failure.
     */
    fun putString(id: Int, key: String, value: String) {
        sharedPreferences.edit().putString(prefKey(key, id), value).apply()
    }

    fun getString(id: Int, key: String): String {
        val preferences = sharedPreferences
        val fullKey = prefKey(key, id)
        if (!defaults.containsKey(key)) {
            throw UnsupportedOperationException("Missing string defaults for key $key")
        }
        // If the registered default is null and nothing is stored under the full key, this throws
        // IllegalArgumentException.
        return preferences.getString(fullKey, defaults[key] as String?)
            ?: throw IllegalArgumentException("No defaults configured for key $key")
    }

    /**
     * Sets up the store and the defaults for the keys given as string resources.
     */
    fun setDefaults(context: Context, vararg defaults: Pair<Int, Any>) {
        this.applicationContext = context.applicationContext
        this.sharedPreferences = getPreferences(context)
        // Each resource id is resolved to its string key. A repeated key overwrites the earlier
        // default, and a repeated call replaces the context and preferences.
        defaults.forEach { pair ->
            this.defaults += context.getString(pair.first) to pair.second
        }
    }

    fun putBooleanByRes(id: Int, @StringRes key: Int, value: Boolean) {
        putBoolean(id, applicationContext.getString(key), value)
    }

    fun putBoolean(id: Int, key: String, value: Boolean) {
        sharedPreferences.edit().putBoolean(prefKey(key, id), value).apply()
    }

    fun getStringByRes(id: Int, @StringRes key: Int) = getString(id, applicationContext.getString(key))

    fun putInt(id: Int, key: String, value: Int) {
        sharedPreferences.edit().putInt(prefKey(key, id), value).apply()
    }
}
