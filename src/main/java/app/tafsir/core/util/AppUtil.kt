/*
 * Holds a helper that writes one boolean flag to shared preferences.
 */
package app.tafsir.core.util

import android.app.Activity
import android.content.Context

object AppUtil {

    /**
     * Remembers that the user skipped the login, so SplashActivity opens MainActivity next time
     * ("skip_login" in the "user_setting" preferences).
     */
    @JvmStatic
    fun markLoginSkipped(activity: Activity) {
        // apply stores the flag in memory at once and writes it to disk later.
        activity.getSharedPreferences("user_setting", Context.MODE_PRIVATE).edit()
            .putBoolean("skip_login", true)
            .apply()
    }
}
