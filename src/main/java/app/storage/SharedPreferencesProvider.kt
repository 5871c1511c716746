/*
 * Supplies the app's default shared preferences through a function, so callers fetch them only
 * when they invoke it.
 */
package app.storage

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.preference.PreferenceManager

internal class SharedPreferencesProvider(private val context: Context) : () -> SharedPreferences {
	override fun invoke(): SharedPreferences {
		// From API 24 the default file name can be queried, so that file is opened in private
		// mode.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			return context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE)
		} else {
			return PreferenceManager.getDefaultSharedPreferences(context)
		}
	}
}
