/*
 * Shows a non-cancelable full-width dialog with a title, text and continue button over a MaskView
 * whose circular focus area is centred on a given view. The constructor reads the target view's
 * on-screen position and size once, and onCreate later inflates the layout and pushes the texts
 * and mask values into its views. The continue button runs whatever onContinue holds at click time
 * and does not itself dismiss the dialog.
 */
package app.ui.help;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.welnenix.ghareeb.R;
import com.welnenix.maskviewtest.MaskView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class HelpDialog extends Dialog {

    /**
     * May stay null, in which case clicking continue does nothing; it can be set any time before
     * the click.
     */
    public Function0<Unit> onContinue;
    public String title = "";
    public String content = "";
    public float maskRadius = 150f;
    public float maskCenterX = 150f;
    public float maskCenterY = 150f;

    /**
     * The view must already be laid out and attached; otherwise its width, height and location are
     * 0, giving a zero-radius mask at the top-left corner.
     */
    public HelpDialog(Context context, String title, String content, View view) {
        super(context);
        this.title = title;
        this.content = content;

        int[] position = new int[2];
        view.getLocationOnScreen(position);

        // An 80px-wide, 40px-tall view at screen position (100, 400) gives radius 100 and centre
        // (140, 420).
        maskRadius = view.getWidth() * 1.25f;
        maskCenterX = view.getWidth() / 2.0f + position[0];
        maskCenterY = view.getHeight() / 2.0f + position[1];
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_dialog_view);
        // Back presses and outside touches do not dismiss the dialog, so closing it is left to
        // onContinue or other code.
        setCancelable(false);
        Window window = getWindow();
        if (window != null) {
            // A transparent background with no dimming lets the layout's own views, including the
            // mask, supply all shading.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        Window dimWindow = getWindow();
        if (dimWindow != null) {
            dimWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        Window layoutWindow = getWindow();
        if (layoutWindow != null) {
            // Width comes from the display's pixel width rather than the dialog's default width;
            // height fills the parent.
            layoutWindow.setLayout(getContext().getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        TextView titleTextView = findViewById(R.id.titleTextView);
        titleTextView.setText(title);
        TextView contentTextView = findViewById(R.id.contentTextView);
        contentTextView.setText(content);
        findViewById(R.id.continueButton).setOnClickListener(v -> {
            Function0<Unit> continueAction = onContinue;
            if (continueAction != null) {
                continueAction.invoke();
            }
        });

        ((MaskView) findViewById(R.id.maskView)).setRadiusFocusArea(maskRadius);
        ((MaskView) findViewById(R.id.maskView)).setCx(maskCenterX);
        ((MaskView) findViewById(R.id.maskView)).setCy(maskCenterY);
    }

    @Override
    public void show() {
        super.show();
    }

}
