/*
 * Fixes a view's height when an animation ends and then hands control back through a callback. The
 * height is read from the shared IntRef only at the end, not at construction, so the caller can
 * still change it while the animation runs. The callback always runs after the new height is
 * applied, never before.
 */
package app.quest.ui;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

/**
 * Same behaviour as ResizeAnimListener: on end, sets the view to the target height and runs the
 * callback. Start, cancel and repeat only reject a null animator.
 */
public final class ExpandAnimListener implements Animator.AnimatorListener {
  public ExpandAnimListener(View view, Ref.IntRef targetHeight, Function0 callback) {
    this.view = view;
    this.targetHeight = targetHeight;
    this.callback = callback;
  }

  @Override
  public void onAnimationStart(Animator animator) {
    if (animator == null) {
      // checkNotNullParameter throws for a null argument, so the throw null after it is never
      // reached.
      Intrinsics.checkNotNullParameter(animator, "animator");
      throw null;
    }
  }

  @Override
  public void onAnimationEnd(Animator animator) {
    if (animator != null) {
      ViewGroup.LayoutParams layoutParams = this.view.getLayoutParams();
      // element is read now, at the end of the animation.
      layoutParams.height = this.targetHeight.element;
      // Reassigning the params triggers layout at the new height. Changing the height field alone
      // would not.
      this.view.setLayoutParams(layoutParams);
      this.callback.invoke();
    } else {
      Intrinsics.checkNotNullParameter(animator, "animator");
      throw null;
    }
  }

  /**
   * Nothing happens here for a real animator. Android animators also call onAnimationEnd after a
   * cancel, so a cancelled animation still snaps to the target height and runs the callback.
   */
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

  public final View view;

  /**
   * The caller shares this object and may change its element until the animation ends.
   */
  public final Ref.IntRef targetHeight;

  public final Function0 callback;
}
