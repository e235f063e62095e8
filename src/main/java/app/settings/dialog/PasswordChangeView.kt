/*
 * Inflates change_password into itself and wires the checkboxes and buttons in init. Both buttons
 * use ButtonSoundClickListener, which may play a click sound before running the handler. The
 * change handler checks in order for an empty password, one shorter than 6 characters, and a
 * mismatch with the confirmation. The first failure sets an error on one field and stops there.
 * Views are fetched through findCachedView.
 */
package app.settings.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import app.util.ButtonSoundHelper.ButtonSoundClickListener
import com.welnenix.ghareeb.R
import unnamed.PasswordVisibilityListener

/**
 * Content of the change-password dialog: a new password, its confirmation, a show toggle for each
 * and the cancel / change buttons. The change button hands a checked password to
 * onChangeButtonClicked.
 */
class PasswordChangeView(context: Context) : FrameLayout(context) {

    /**
     * Both callbacks may stay null; a click then only plays the sound.
     */
    var onCancelButtonClicked: ((View) -> Unit)? = null
    var onChangeButtonClicked: ((String) -> Unit)? = null

    /**
     * Maps view ids to views under this layout. A null result is stored too, but the next call
     * looks it up again.
     */
    private val viewCache = HashMap<Int, View?>()

    init {
        // Inflating with this as the root attaches the layout's views as children, so the lookups
        // below find them.
        LayoutInflater.from(context).inflate(R.layout.change_password, this)

        (findCachedView(R.id.show_password_checkbox) as CheckBox)
            .setOnCheckedChangeListener(PasswordVisibilityListener(0, this))
        (findCachedView(R.id.show_confirm_password_checkbox) as CheckBox)
            .setOnCheckedChangeListener(PasswordVisibilityListener(1, this))

        val cancel = findCachedView(R.id.cancel) as TextView
        cancel.setOnClickListener(ButtonSoundClickListener(cancel, {
            onCancelButtonClicked?.invoke(it)
        }, R.raw.button_sound))

        val changePassword = findCachedView(R.id.changePassword) as TextView
        changePassword.setOnClickListener(ButtonSoundClickListener(changePassword, {
            val passwordEditText = findCachedView(R.id.password_edittext) as EditText
            val confirmEditText = findCachedView(R.id.confirm_password_edittext) as EditText
            // Old errors are cleared first, so a corrected field does not keep its previous
            // message.
            passwordEditText.error = null
            confirmEditText.error = null
            val password = passwordEditText.text.toString()
            // Firebase refuses passwords shorter than 6 characters.
            if (password.isEmpty()) {
                passwordEditText.error = context.getString(R.string.required_feild)
            } else if (password.length < 6) {
                // A five-character password stops here, and one of six characters goes on to the
                // match check.
                passwordEditText.error = context.getString(R.string.weak_password_error)
            } else if (password != confirmEditText.text.toString()) {
                // The passwords are compared exactly as entered, and only the confirmation field
                // gets this error.
                confirmEditText.error = context.getString(R.string.wrong_password)
            } else {
                onChangeButtonClicked?.invoke(password)
            }
        }, R.raw.button_sound))
    }

    /**
     * Looks a view up once and caches it by id.
     */
    fun findCachedView(id: Int): View? {
        var cached = viewCache[id]
        if (cached == null) {
            cached = findViewById(id)
            viewCache[id] = cached
        }
        return cached
    }
}
