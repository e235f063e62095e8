/*
 * Shows a first-time TapTargetView hint over the test button of the stage list item at adapter
 * position 1. Each view lookup is null-checked, and any missing view ends the run with no hint.
 * The overlay is added to the activity's decor view and stored in the fragment's tutorialView.
 * Tapping it forwards to the adapter's stage click callback. Dismissing it sets and saves the
 * first_stage_click help flag, and StageListObserver posts this runnable only while that flag is
 * false.
 */
package app.main.stage;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.welnenix.ghareeb.R;
import com.welnenix.ghareeb.ui.main.MainFragment;

import kotlin.jvm.functions.Function1;

public final class FirstStageTutorialRunnable implements Runnable {
    public final MainFragment fragment;

    public FirstStageTutorialRunnable(MainFragment fragment) {
        this.fragment = fragment;
    }

    // Shows a one-time hint on the test button of the stage at position 1
    @Override
    public final void run() {
        RecyclerView stageRecyclerView = (RecyclerView) this.fragment.findCachedViewById(R.id.stageRecyclerView);
        if (stageRecyclerView != null) {
            RecyclerView.LayoutManager layoutManager = stageRecyclerView.getLayoutManager();
            if (layoutManager != null) {
                // findViewByPosition returns null for a position that is not currently laid out,
                // for example when the list has a single stage or item 1 is scrolled away; then no
                // hint is shown.
                View stageView = layoutManager.findViewByPosition(1);
                if (stageView != null) {
                    TextView testButton = stageView.findViewById(R.id.testButton);
                    if (testButton != null) {
                        // tutorialView holds the overlay once it is added, so a later run while
                        // it is set adds no second overlay.
                        if (this.fragment.tutorialView == null) {
                            Activity activity = this.fragment.getActivity();
                            String help = this.fragment.getString(R.string.stage_click_help);
                            // The title is the help string and the description is empty; the
                            // builder calls below change target in place, and the color calls take
                            // resource ids.
                            TapTarget target = TapTarget.forView(testButton, help, "");
                            target.outerCircleColor(R.color.green);
                            target.outerCircleAlpha(0.9f);
                            target.targetCircleColor(R.color.white);
                            target.titleTextSize(20);
                            target.titleTextColor(R.color.white);
                            target.dimColor(R.color.black);
                            target.drawShadow(true);
                            target.cancelable(true);
                            target.tintTarget(true);
                            target.transparentTarget(true);
                            target.targetRadius(60);
                            // A tap on the target runs the adapter's own onStageClick with
                            // position 0, so the scrolling and opened-stage checks in
                            // StageClickHandler still apply.
                            TapTargetView.Listener listener = new TapTargetView.Listener() {
                                @Override
                                public void onTargetClick(TapTargetView view) {
                                    view.dismiss(true);
                                    // The adapter is read at tap time, not when the hint was
                                    // built, because StageListObserver replaces
                                    // fragment.stageAdapter on each list change.
                                    StageAdapter stageAdapter = FirstStageTutorialRunnable.this.fragment.stageAdapter;
                                    if (stageAdapter != null) {
                                        Function1 onStageClick = stageAdapter.onStageClick;
                                        if (onStageClick != null) {
                                            onStageClick.invoke(0);
                                        }
                                    }
                                    view.dismiss(true);
                                }

                                @Override
                                public void onTargetDismissed(TapTargetView view, boolean wasUser) {
                                    // Saving this flag is what stops StageListObserver from
                                    // posting the hint again on later list changes.
                                    MainFragment.mainViewModelOf(FirstStageTutorialRunnable.this.fragment).user.getHelp().setFirst_stage_click(true);
                                    MainFragment.mainViewModelOf(FirstStageTutorialRunnable.this.fragment).saveHelp();
                                }
                            };
                            // This check runs only after the target and listener are built; a
                            // fragment with no activity when the post runs throws here instead of
                            // adding an overlay.
                            if (activity == null) {
                                throw new IllegalArgumentException("Activity is null");
                            }
                            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
                            // MATCH_PARENT in both directions, so the overlay added to
                            // the decor view covers the whole window.
                            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            ViewGroup content = decorView.findViewById(android.R.id.content);
                            TapTargetView targetView = new TapTargetView(activity, decorView, content, target, listener);
                            decorView.addView(targetView, params);
                            // Storing the overlay here makes the tutorialView check above skip
                            // later runs for as long as this reference is kept.
                            this.fragment.tutorialView = targetView;
                        }
                    }
                }
            }
        }
    }
}
