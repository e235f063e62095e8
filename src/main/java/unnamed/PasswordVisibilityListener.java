package unnamed;

import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.welnenix.ghareeb.R;

import app.settings.dialog.PasswordChangeView;
import kotlin.jvm.internal.Intrinsics;

/**
 * Shows or masks one password field; target must be a PasswordChangeView. Id 0 controls the
 * password field, id 1 the confirmation field.
 */
public final class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    public final int id;
    public final Object target;

    public PasswordVisibilityListener(int i, Object obj) {
        this.id = i;
        this.target = obj;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        PasswordTransformationMethod passwordTransformationMethod = null;
        int i = this.id;
        if (i == 0) {
            PasswordChangeView passwordChangeView = (PasswordChangeView) this.target;
            EditText editText = (EditText) passwordChangeView.findCachedView(R.id.password_edittext);
            Intrinsics.checkExpressionValueIsNotNull(editText, "password_edittext");
            // Checked leaves the transformation null so the text shows plainly; unchecked masks it
            // again with a new PasswordTransformationMethod.
            if (!z) {
                passwordTransformationMethod = new PasswordTransformationMethod();
            }
            // The cursor is then put back at the end of the text, since swapping the
            // transformation can move it.
            editText.setTransformationMethod(passwordTransformationMethod);
            ((EditText) passwordChangeView.findCachedView(R.id.password_edittext)).setSelection(((EditText) passwordChangeView.findCachedView(R.id.password_edittext)).getText().length());
        } else if (i == 1) {
            PasswordChangeView passwordChangeView2 = (PasswordChangeView) this.target;
            EditText editText2 = (EditText) passwordChangeView2.findCachedView(R.id.confirm_password_edittext);
            Intrinsics.checkExpressionValueIsNotNull(editText2, "confirm_password_edittext");
            if (!z) {
                passwordTransformationMethod = new PasswordTransformationMethod();
            }
            editText2.setTransformationMethod(passwordTransformationMethod);
            ((EditText) passwordChangeView2.findCachedView(R.id.confirm_password_edittext)).setSelection(((EditText) passwordChangeView2.findCachedView(R.id.confirm_password_edittext)).getText().length());
        } else {
            // Ids other than 0 and 1 throw a NullPointerException.
            throw null;
        }
    }
}
