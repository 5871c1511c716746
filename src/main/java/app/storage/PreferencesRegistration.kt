package app.storage

internal class PreferencesRegistration(private val controller: SharedDataController) {
    internal fun register() {
        controller.preferences.registerOnSharedPreferenceChangeListener(controller)
    }
}
