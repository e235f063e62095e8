/*
 * Animates a star dropping onto a target ImageView on the result screen. A temporary star view the
 * size of the target is added to bgLayout above the screen edge. It is translated over 500 ms to
 * the target's screen position. When the animation ends, the target shows the star image and the
 * temporary view is removed.
 */
package app.result.tasks;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welnenix.ghareeb.R;
import com.welnenix.ghareeb.ui.result.ResultFragment;

public final class StarFlyAnimation implements Runnable {
    public final ResultFragment fragment;
    public final ImageView imageView;

    @Override
    public final void run() {
        int[] targetLocation = new int[2];
        // The target's position is taken in screen coordinates, before the temporary star is
        // added.
        imageView.getLocationOnScreen(targetLocation);
        ImageView flyingStar = new ImageView(imageView.getContext());
        flyingStar.setImageResource(R.drawable.main_star);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(imageView.getWidth(), imageView.getHeight());
        flyingStar.setLayoutParams(layoutParams);
        // Start the star above the top edge, horizontally aligned with the target
        flyingStar.setY(-(layoutParams.height * 3));
        flyingStar.setX(targetLocation[0]);
        flyingStar.setLayoutParams(layoutParams);
        ((ConstraintLayout) fragment.findCachedViewById(R.id.bgLayout)).addView(flyingStar);
        int[] starLocation = new int[2];
        // The deltas below are differences between two screen positions, so any offset of bgLayout
        // on screen cancels out.
        flyingStar.getLocationOnScreen(starLocation);
        flyingStar.setVisibility(View.VISIBLE);
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, targetLocation[0] - starLocation[0], 0.0f, targetLocation[1] - starLocation[1]);
        translateAnimation.setDuration(500);
        // fillAfter keeps the star at its end position until the listener removes it.
        translateAnimation.setFillAfter(true);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The target gets its star image only when the flight ends, and then the temporary
                // copy is removed.
                imageView.setImageResource(R.drawable.main_star);
                ((ConstraintLayout) fragment.findCachedViewById(R.id.bgLayout)).removeView(flyingStar);
            }
        });
        flyingStar.startAnimation(translateAnimation);
    }

    public StarFlyAnimation(ResultFragment fragment, ImageView imageView) {
        this.fragment = fragment;
        this.imageView = imageView;
    }
}
