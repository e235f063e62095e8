/*
 * Animator listener that, when the animation ends, sets the view's layout height to the value in
 * targetHeight and then runs the callback. The start, cancel and repeat events do nothing beyond
 * rejecting a null animator.
 */
package app.quest.ui;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class ResizeAnimListener implements Animator.AnimatorListener {
  public final View view;
  /**
   * The ref is read only at the end, so the caller may change element while the animation runs.
   */
  public final Ref.IntRef targetHeight;
  public final Function0 callback;

  public ResizeAnimListener(View view, Ref.IntRef targetHeight, Function0 callback) {
    this.view = view;
    this.targetHeight = targetHeight;
    this.callback = callback;
  }

  @Override
  public void onAnimationStart(Animator animator) {
    if (animator == null) {
      Intrinsics.checkNotNullParameter(animator, "animator");
      throw null;
    }
  }

  @Override
  public void onAnimationEnd(Animator animator) {
    if (animator != null) {
      ViewGroup.LayoutParams layoutParams = this.view.getLayoutParams();
      layoutParams.height = this.targetHeight.element;
      // Passing the params back through setLayoutParams makes the view lay itself out again at the
      // new height.
      this.view.setLayoutParams(layoutParams);
      // The callback runs after the height is applied, so it sees the final size.
      this.callback.invoke();
    } else {
      Intrinsics.checkNotNullParameter(animator, "animator");
      throw null;
    }
  }

  @Override
  public void onAnimationCancel(Animator animator) {
    if (animator == null) {
      Intrinsics.checkNotNullParameter(animator, "animator");
      throw null;
    }
  }

  @Override
  public void onAnimationRepeat(Animator animator) {
    if (animator == null) {
      Intrinsics.checkNotNullParameter(animator, "animator");
      throw null;
    }
  }
}
