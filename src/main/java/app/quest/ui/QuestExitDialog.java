/*
 * A dialog with back and exit buttons that cannot be cancelled. Each button runs the callback the
 * caller stores in backCallback or exitCallback, routed through ClickHandler and wrapped in a
 * listener that is given a button sound resource. onCreate builds the layout, and show then sizes
 * the window to the full screen width and 80% of the screen height.
 */
package app.quest.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.ButtonSoundHelper.ButtonSoundClickListener;

import com.welnenix.ghareeb.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class QuestExitDialog extends Dialog {
  /**
   * Either callback may stay null; a click on that button then runs nothing.
   */
  public Function0<Unit> backCallback;

  public Function0<Unit> exitCallback;

  public QuestExitDialog(Context context) {
    super(context, R.style.quest_exit_dialog);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.quest_exit_dialog);
    // The back key cannot cancel the dialog, so it closes only when a callback or other code
    // dismisses it.
    setCancelable(false);

    Window window = getWindow();
    if (window != null) {
      // The transparent window background means only the layout's own content is drawn.
      window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    ConstraintLayout backButton = findViewById(R.id.back_button);
    Intrinsics.checkExpressionValueIsNotNull(backButton, "back_button");
    // Mode 0 selects backCallback and mode 1 selects exitCallback.
    ClickHandler backHandler = new ClickHandler(0, this);
    backButton.setOnClickListener(new ButtonSoundClickListener(backButton, backHandler, R.raw.button_sound));


    ConstraintLayout exitButton = findViewById(R.id.exit_button);
    Intrinsics.checkExpressionValueIsNotNull(exitButton, "exit_button");
    ClickHandler exitHandler = new ClickHandler(1, this);
    exitButton.setOnClickListener(new ButtonSoundClickListener(exitButton, exitHandler, R.raw.button_sound));

    window = getWindow();
    // The window is pinned to the top of the screen instead of being centred.
    if (window != null)
      window.setGravity(Gravity.TOP);
  }

  @Override
  public void show() {
    // Sizing runs after super.show, so it replaces the window size in effect at show time.
    super.show();
    Window window = getWindow();
    if (window != null) {
      Context context = getContext();
      Intrinsics.checkExpressionValueIsNotNull(context, "context");
      Resources resources = context.getResources();
      Intrinsics.checkExpressionValueIsNotNull(resources, "context.resources");
      int width = (int) (resources.getDisplayMetrics().widthPixels * 1.0F);
      Context context1 = getContext();
      Intrinsics.checkExpressionValueIsNotNull(context1, "context");
      Resources resources1 = context1.getResources();
      Intrinsics.checkExpressionValueIsNotNull(resources1, "context.resources");
      // For example, a 1080 x 2400 pixel screen gives a 1080 x 1920 window; the 1.0 factor keeps
      // the full width.
      window.setLayout(width, (int) (resources1.getDisplayMetrics().heightPixels * 0.8F));
    }
  }
}
