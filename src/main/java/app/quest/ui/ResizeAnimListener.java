package app.quest.ui;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Gives the view its target height when the animation ends, then runs the callback. The other
 * three hooks only reject a null animator.
 */
public final class ResizeAnimListener implements Animator.AnimatorListener {
  public final View view;
  public final o.k.b.g targetHeight;
  public final o.k.a.a callback;

  public ResizeAnimListener(View v, o.k.b.g targetHeight, o.k.a.a callback) {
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
      // A cancelled animator still reaches onAnimationEnd, so the target height is applied either
      // way. Calling setLayoutParams again is what makes the view lay out at the new height.
      layoutParams.height = this.targetHeight.g;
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
}
