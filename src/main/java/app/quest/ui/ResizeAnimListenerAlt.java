package app.quest.ui;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Same behaviour as ResizeAnimListener: on end, sets the view to the target height and runs the
 * callback. Start, cancel and repeat only reject a null animator.
 */
public final class ResizeAnimListenerAlt implements Animator.AnimatorListener {
  public ResizeAnimListenerAlt(View v, o.k.b.g targetHeight, o.k.a.a callback) {
    this.view = v;
    this.targetHeight = targetHeight;
    this.callback = callback;
  }

  @Override
  public void onAnimationStart(Animator animator) {
    if (animator == null) {
      o.k.b.e.f("animator");
      throw null;
    }
  }

  @Override
  public void onAnimationEnd(Animator animator) {
    if (animator != null) {
      ViewGroup.LayoutParams layoutParams = this.view.getLayoutParams();
      layoutParams.height = this.targetHeight.g;
      // Reassigning the params triggers layout at the new height. Changing the height field alone
      // would not.
      this.view.setLayoutParams(layoutParams);
      this.callback.invoke();
    } else {
      o.k.b.e.f("animator");
      throw null;
    }
  }

  @Override
  public void onAnimationCancel(Animator animator) {
    if (animator == null) {
      o.k.b.e.f("animator");
      throw null;
    }
  }

  @Override
  public void onAnimationRepeat(Animator animator) {
    if (animator == null) {
      o.k.b.e.f("animator");
      throw null;
    }
  }

  public final View view;

  public final o.k.b.g targetHeight;

  public final o.k.a.a callback;
}
