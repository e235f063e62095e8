/*
 * Builds a mailto intent for the given address, with the app name as the subject, and starts it
 * from the settings fragment.
 */
package app.settings.dialog

import android.content.Intent
import android.net.Uri
import com.welnenix.ghareeb.R
import com.welnenix.ghareeb.ui.setting.SettingFragment

/**
 * Submit action of the tech-support dialog: opens the user's mail app on a new message to the
 * given address, then closes the dialog. Nothing is sent by the app itself.
 */
class SupportEmailHandler(
    private val fragment: SettingFragment,
    private val dialog: SendEmailDialog
) : (String) -> Unit {

    override fun invoke(email: String) {
        // ACTION_SENDTO with a mailto URI limits the choice to apps that handle email.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email"))
        intent.putExtra(Intent.EXTRA_SUBJECT, fragment.getString(R.string.app_name))
        // Without a mail app the failure is only printed, as openUrl does.
        try {
            fragment.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The dialog closes whether or not a mail app was found.
        dialog.dismiss()
    }
}
