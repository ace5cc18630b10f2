/*
 * Reports whether "last_version" differs from 9 and writes 9 back on every call, so only the first
 * check after a change returns true.
 */
package minovex.beatles.moneymanage

import android.content.Context
import android.content.SharedPreferences

object VersionChecker {
    fun isVersionChanged(context: Context): Boolean {
        val prefs: SharedPreferences = context.getSharedPreferences("versions", Context.MODE_PRIVATE)
        val version = prefs.getInt("last_version", 0)
        prefs.edit().putInt("last_version", 9).apply()
        return version != 9
    }
}
