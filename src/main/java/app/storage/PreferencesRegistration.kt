/*
 * Subscribes the controller to changes in its shared preferences.
 */
package app.storage

internal class PreferencesRegistration(private val controller: SharedDataController) {
    fun register() {
        controller.preferences.registerOnSharedPreferenceChangeListener(controller)
    }
}
