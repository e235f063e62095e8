/*
 * Shows a non-cancelable dialog for editing the user name, prefilled with the name it was built
 * with. Both buttons go through ButtonSoundClickListener with the button sound. Cancel calls
 * onCancelListener. Submit trims the field and either shows an empty-name error or passes the
 * trimmed name to onSubmitListener. The callbacks are read only when a button is clicked, so they
 * can be assigned any time before that.
 */
package app.settings.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.util.ButtonSoundHelper.ButtonSoundClickListener
import com.welnenix.ghareeb.R

class ChangeUserNameDialog(context: Context, private val name:String) : Dialog(context) {
    private lateinit var cancel: TextView
    private lateinit var changeUserName: TextView

    var onCancelListener: (() -> Unit)? = null
    var onSubmitListener: ((String) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.change_user_name)
        // Back presses and outside taps won't close the dialog, so the buttons' callbacks decide
        // what happens next.
        setCancelable(false)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        cancel = findViewById(R.id.cancel)
        cancel.setOnClickListener(ButtonSoundClickListener(cancel, {
            onCancelListener?.invoke()
        }, R.raw.button_sound))


        changeUserName = findViewById(R.id.changeUserName)
        changeUserName.setOnClickListener(ButtonSoundClickListener(changeUserName, {
            val userNameEditText = findViewById<EditText>(R.id.user_name_edittext)
            // Clears any earlier error so a corrected name doesn't keep the old message.
            userNameEditText.error = null
            val userName = userNameEditText.text.toString().trim()
            // Whitespace-only input is empty after trim, so "  " shows the error and submits
            // nothing.
            if (userName.isEmpty()) {
                userNameEditText.error = context.getString(R.string.empty_user_name)
            } else {
                onSubmitListener?.invoke(userName)
            }
        }, R.raw.button_sound))

        val userNameEditText = findViewById<EditText>(R.id.user_name_edittext)
        userNameEditText.setText(name)
    }

    override fun show() {
        super.show()
        // On each show the width is set to 80% of the screen, so a 1080 px wide screen gives 864
        // px. The height wraps the content.
        window?.setLayout((1.0 * context.resources.displayMetrics.widthPixels * 0.8).toInt(), LinearLayout.LayoutParams.WRAP_CONTENT)
    }
}
