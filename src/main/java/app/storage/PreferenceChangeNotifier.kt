/*
 * Calls the JavaScript listener registered for a key, passing the new value into the script as it
 * stands.
 */
package app.storage

internal class PreferenceChangeNotifier(private val controller: SharedDataController, private val key: String, private val value: String) {
    suspend fun notifyChange() { controller.jsEngine.evaluate("${controller.listeners[key]}.onValueChanged($value);") }
}
