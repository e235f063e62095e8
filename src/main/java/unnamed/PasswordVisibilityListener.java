/*
 * Shows or hides the text of one of two fields in a PasswordChangeView, passed as target, when a
 * compound button changes. The id picks the field: 0 is the password field and 1 is the confirm
 * field. When the button is checked, the field's transformation is cleared so the characters show;
 * when it is unchecked, a new PasswordTransformationMethod masks them. In both cases the cursor is
 * then moved to the end of the text.
 */
package unnamed;

import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.welnenix.ghareeb.R;

import app.settings.dialog.PasswordChangeView;
import kotlin.jvm.internal.Intrinsics;

public final class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Selects which field this listener controls; any value other than 0 or 1 makes
     * onCheckedChanged throw a NullPointerException.
     */
    public final int id;
    public final Object target;

    public PasswordVisibilityListener(int id, Object target) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Stays null when the button is checked, and a null transformation method displays the
        // text exactly as typed.
        PasswordTransformationMethod passwordTransformationMethod = null;
        int field = this.id;
        if (field == 0) {
            PasswordChangeView passwordChangeView = (PasswordChangeView) this.target;
            EditText passwordEditText = (EditText) passwordChangeView.findCachedView(R.id.password_edittext);
            Intrinsics.checkExpressionValueIsNotNull(passwordEditText, "password_edittext");
            if (!isChecked) {
                passwordTransformationMethod = new PasswordTransformationMethod();
            }
            // Applying the method and then selecting at the text length leaves the cursor after
            // the last character, e.g. offset 6 for a six-character password.
            passwordEditText.setTransformationMethod(passwordTransformationMethod);
            ((EditText) passwordChangeView.findCachedView(R.id.password_edittext)).setSelection(((EditText) passwordChangeView.findCachedView(R.id.password_edittext)).getText().length());
        } else if (field == 1) {
            PasswordChangeView passwordChangeView = (PasswordChangeView) this.target;
            EditText confirmEditText = (EditText) passwordChangeView.findCachedView(R.id.confirm_password_edittext);
            Intrinsics.checkExpressionValueIsNotNull(confirmEditText, "confirm_password_edittext");
            if (!isChecked) {
                passwordTransformationMethod = new PasswordTransformationMethod();
            }
            confirmEditText.setTransformationMethod(passwordTransformationMethod);
            ((EditText) passwordChangeView.findCachedView(R.id.confirm_password_edittext)).setSelection(((EditText) passwordChangeView.findCachedView(R.id.confirm_password_edittext)).getText().length());
        } else {
            // Any id other than 0 or 1 ends here with a NullPointerException.
            throw null;
        }
    }
}
