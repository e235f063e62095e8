/*
 * Shows a non-cancelable dialog that collects an email address. Cancel plays the button sound and
 * calls onCancelListener. Send trims the field, marks an empty value with an error, and otherwise
 * passes the text to onSubmitListener. The callbacks are read at click time, so they may be set
 * after the dialog is built.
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

class SendEmailDialog(context: Context) : Dialog(context) {
    private lateinit var cancel: TextView
    private lateinit var send: TextView

    var onCancelListener: (() -> Unit)? = null
    var onSubmitListener: ((String) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.send_email)
        setCancelable(false)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        cancel = findViewById(R.id.cancel)
        cancel.setOnClickListener(ButtonSoundClickListener(cancel, {
            onCancelListener?.invoke()
        }, R.raw.button_sound))


        // The send button is looked up by the same view id that the name dialog uses for its
        // submit button.
        send = findViewById(R.id.changeUserName)
        send.setOnClickListener(ButtonSoundClickListener(send, {
            val emailEditText = findViewById<EditText>(R.id.email_edittext)
            emailEditText.error = null
            val email = emailEditText.text.toString().trim()
            // Only emptiness is checked here. Any other trimmed text, such as "a b", is passed on
            // as it is.
            if (email.isEmpty()) {
                emailEditText.error = context.getString(R.string.empty_email)
            } else {
                onSubmitListener?.invoke(email)
            }
        }, R.raw.button_sound))
    }

    override fun show() {
        super.show()
        // Width is 90% of the screen, so 1080 px gives 972 px, and the height wraps the content.
        window?.setLayout((1.0 * context.resources.displayMetrics.widthPixels * 0.9).toInt(), LinearLayout.LayoutParams.WRAP_CONTENT)
    }
}
