package app.icon

object SettingsWriter {

    // store a text setting, or drop it when remove is true
    fun write(key: String, value: String, remove: Boolean) {
        // Before PreferenceHelper.init the editor is null and nothing is stored.
        PreferenceHelper.editor?.run {
            if (remove) remove(key) else putString(key, value)
            apply()
        }
    }
}
