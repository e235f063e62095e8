/*
 * Passes the checked password to Firebase Authentication for the current user. The result arrives
 * later in the completion listener, which decides whether the dialog closes.
 */
package app.settings.dialog

import android.app.Dialog
import android.widget.Toast
import com.google.firebase.auth.FirebaseAuth
import com.welnenix.ghareeb.R
import com.welnenix.ghareeb.ui.setting.SettingFragment

/**
 * Change action of the password dialog: sets the new password on the signed-in account and
 * closes the dialog once that succeeds. A failure, e.g. a sign-in that is too old, is toasted and
 * the dialog stays open.
 */
class PasswordUpdateHandler(
    private val fragment: SettingFragment,
    private val dialog: Dialog
) : (String) -> Unit {

    override fun invoke(password: String) {
        // With no signed-in user nothing happens, and the dialog stays open.
        val user = FirebaseAuth.getInstance().currentUser ?: return
        user.updatePassword(password).addOnCompleteListener { task ->
            if (task.isSuccessful) {
                dialog.dismiss()
            } else {
                // The same sigin_failed message is shown for every kind of failure.
                Toast.makeText(dialog.context, dialog.context.getString(R.string.sigin_failed), Toast.LENGTH_LONG).show()
            }
        }
    }
}
