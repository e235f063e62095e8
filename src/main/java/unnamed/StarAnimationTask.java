/*
 * Runnable that starts a StarFlyAnimation on one star image of a ResultFragment, passed as target.
 * The id picks the image: ids 0, 3 and 5 use star1, ids 1 and 4 use star2, and id 2 uses star3.
 * run first returns early when the fragment has no view. Otherwise it posts the animation to the
 * chosen ImageView, so it runs from that view's message queue.
 */
package unnamed;

import android.widget.ImageView;

import com.welnenix.ghareeb.R;
import com.welnenix.ghareeb.ui.result.ResultFragment;

import app.result.tasks.StarFlyAnimation;

import kotlin.jvm.internal.Intrinsics;

public final class StarAnimationTask implements Runnable {
    /**
     * Valid values are 0 to 5; any other value throws in run, but only while the fragment still
     * has a view.
     */
    public final int id;
    public final Object target;

    public StarAnimationTask(int id, Object target) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final void run() {
        // Nothing is left to animate once the user has left the result screen.
        if (((ResultFragment) this.target).getView() == null) {
            return;
        }
        // Several ids take the same path, e.g. id 3 and id 5 animate star1 exactly as id 0 does.
        switch (this.id) {
            case 0:
                ResultFragment resultFragment = (ResultFragment) this.target;
                ImageView imageView = (ImageView) resultFragment.findCachedViewById(R.id.star1);
                Intrinsics.checkExpressionValueIsNotNull(imageView, "star1");
                // Posting instead of running directly defers the animation until the view's queue
                // handles it, after this run returns.
                imageView.post(new StarFlyAnimation(resultFragment, imageView));
                return;
            case 1:
                ResultFragment resultFragment2 = (ResultFragment) this.target;
                ImageView imageView2 = (ImageView) resultFragment2.findCachedViewById(R.id.star2);
                Intrinsics.checkExpressionValueIsNotNull(imageView2, "star2");
                imageView2.post(new StarFlyAnimation(resultFragment2, imageView2));
                return;
            case 2:
                ResultFragment resultFragment3 = (ResultFragment) this.target;
                ImageView imageView3 = (ImageView) resultFragment3.findCachedViewById(R.id.star3);
                Intrinsics.checkExpressionValueIsNotNull(imageView3, "star3");
                imageView3.post(new StarFlyAnimation(resultFragment3, imageView3));
                return;
            case 3:
                ResultFragment resultFragment4 = (ResultFragment) this.target;
                ImageView imageView4 = (ImageView) resultFragment4.findCachedViewById(R.id.star1);
                Intrinsics.checkExpressionValueIsNotNull(imageView4, "star1");
                imageView4.post(new StarFlyAnimation(resultFragment4, imageView4));
                return;
            case 4:
                ResultFragment resultFragment5 = (ResultFragment) this.target;
                ImageView imageView5 = (ImageView) resultFragment5.findCachedViewById(R.id.star2);
                Intrinsics.checkExpressionValueIsNotNull(imageView5, "star2");
                imageView5.post(new StarFlyAnimation(resultFragment5, imageView5));
                return;
            case 5:
                ResultFragment resultFragment6 = (ResultFragment) this.target;
                ImageView imageView6 = (ImageView) resultFragment6.findCachedViewById(R.id.star1);
                Intrinsics.checkExpressionValueIsNotNull(imageView6, "star1");
                imageView6.post(new StarFlyAnimation(resultFragment6, imageView6));
                return;
            default:
                // Any id outside 0 to 5 throws a NullPointerException here.
                throw null;
        }
    }
}
