package app.icon

import android.content.Context
import android.content.SharedPreferences

import androidx.preference.PreferenceManager

object PreferenceHelper {

    // the accent colour in force until one is chosen
    const val DEFAULT_ACCENT_COLOR = 0xFF2196F3.toInt()

    /**
     * Set only by init; any read before init throws, so init must run before a setting is read.
     */
    lateinit var preferences: SharedPreferences

    /**
     * Null until init, so writes through ?. before init do nothing.
     */
    var editor: SharedPreferences.Editor? = null

    val useAdaptive: Boolean
        get() = preferences.getBoolean("adaptive_shadow", false)

    // the app's default preferences, the ones that the settings screen writes
    @JvmStatic
    fun init(context: Context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context)
        editor = preferences.edit()
    }
}
