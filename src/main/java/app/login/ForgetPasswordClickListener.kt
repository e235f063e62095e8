/*
 * Handles a tap on the forgot-password dialog's button. It checks connectivity, validates the
 * dialog's email field through the activity, and asks the activity's auth to send a reset email,
 * with the result going to PasswordResetListener.
 */
package app.login

import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.Toast
import com.welnenix.ghareeb.R
import com.welnenix.ghareeb.ui.login.LoginActivity
import app.util.isNetworkConnected

class ForgetPasswordClickListener(private val dialog: Dialog, private val activity:LoginActivity): View.OnClickListener {
    override fun onClick(view: View) {

        // With no connection it shows a long toast and returns before any validation or request.
        if (!isNetworkConnected(activity.applicationContext)) {
            Toast.makeText(
                activity.applicationContext,
                activity.getString(R.string.internet_connection_error),
                Toast.LENGTH_LONG
            ).show()
            return
        }

        if (activity.validateEmail(dialog.findViewById<EditText>(R.id.forget_password_email))) {
            val emailAddress =
                dialog.findViewById<EditText>(R.id.forget_password_email).text.toString()
                    .trim()
            activity.auth.sendPasswordResetEmail(emailAddress)
                .addOnCompleteListener(PasswordResetListener(activity))
        }
    }
}
