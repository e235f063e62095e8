package app.main.stage;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
        RecyclerView stageRecyclerView = (RecyclerView) this.fragment._$_findCachedViewById(R.id.stageRecyclerView);
        // Any missing view, layout manager, row or button skips the hint silently. It is scheduled
        // again on the next stage list change while the help flag is unset.
        if (stageRecyclerView != null) {
            RecyclerView.LayoutManager layoutManager = stageRecyclerView.getLayoutManager();
            if (layoutManager != null) {
                View stageView = layoutManager.t(1);
                if (stageView != null) {
                    TextView testButton = (TextView) stageView.findViewById(R.id.testButton);
                    if (testButton != null) {
                        // cachedAdapter holds the overlay once it is added, so a later run while
                        // it is set adds no second overlay.
                        if (this.fragment.cachedAdapter == null) {
                            Activity activity = this.fragment.j();
                            String help = this.fragment.B(R.string.stage_click_help);
                            d.f.a.c target = new d.f.a.g(testButton, help, "");
                            target.g = R.color.green;
                            target.c = 0.9f;
                            target.h = R.color.white;
                            target.k = 20;
                            target.j = R.color.white;
                            target.i = R.color.black;
                            target.l = true;
                            target.m = true;
                            target.n = true;
                            target.o = true;
                            target.d = 60;
                            // A tap on the target runs the adapter's own onStageClick with
                            // position 0, so the scrolling and opened-stage checks in
                            // SoraItemClickHandler still apply.
                            d.f.a.d.l listener = new d.f.a.d.l() {
                                @Override
                                public void a(d.f.a.d view) {
                                    view.b(true);
                                    StageAdapter stageAdapter = FirstStageTutorialRunnable.this.fragment.stageAdapter;
                                    if (stageAdapter != null) {
                                        Function1 onStageClick = stageAdapter.onStageClick;
                                        if (onStageClick != null) {
                                            onStageClick.invoke(0);
                                        }
                                    }
                                    view.b(true);
                                }

                                @Override
                                public void b(d.f.a.d view, boolean wasUser) {
                                    MainFragment.mainViewModelOf(FirstStageTutorialRunnable.this.fragment).user.getHelp().setFirst_stage_click(true);
                                    MainFragment.mainViewModelOf(FirstStageTutorialRunnable.this.fragment).saveHelp();
                                }
                            };
                            // The overlay is attached to the hosting activity's window. Without an
                            // activity the run ends with IllegalArgumentException.
                            if (activity == null) {
                                throw new IllegalArgumentException("Activity is null");
                            }
                            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
                            // -1 by -1 is MATCH_PARENT in both directions, so the overlay added to
                            // the decor view covers the whole window.
                            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
                            ViewGroup content = (ViewGroup) decorView.findViewById(android.R.id.content);
                            d.f.a.d targetView = new d.f.a.d(activity, decorView, content, target, listener);
                            decorView.addView(targetView, params);
                            this.fragment.cachedAdapter = targetView;
                        }
                    }
                }
            }
        }
    }
}
