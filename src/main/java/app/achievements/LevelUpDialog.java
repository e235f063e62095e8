/*
 * A Dialog that fills the level_up_dialog layout from one Badge. The constructor stores the badge,
 * and onCreate reads it when the dialog is first created, which is when it is shown. Closing goes
 * through dismiss, so any dismiss listener the caller set runs next.
 */
package app.achievements;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import app.achievement.Badge;

import com.welnenix.ghareeb.R;

/**
 * Announces one newly reached achievement level with the badge's icon, title and text. The
 * button closes it; the caller's dismiss listener then moves on to the next badge.
 */
public final class LevelUpDialog extends Dialog {
    public final Badge badge;

    public LevelUpDialog(Context context, Badge badge) {
        super(context);
        this.badge = badge;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.level_up_dialog);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        ((ImageView) findViewById(R.id.levelUpIcon)).setImageResource(badge.getIconResourceId());
        ((TextView) findViewById(R.id.levelUpTitle)).setText(badge.getTitle());
        ((TextView) findViewById(R.id.levelUpContent)).setText(badge.getContent());
        // The lambda captures the dialog, so the button closes this dialog.
        findViewById(R.id.levelUpButton).setOnClickListener(v -> dismiss());
    }
}
