package com.welnenix.ghareeb.ui.first_stage_help;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.activity.ComponentActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.util.ButtonSoundHelper;

import com.welnenix.ghareeb.R;

import java.util.Calendar;
import java.util.HashMap;

import o.g;
import o.k.b.e;
import o.k.b.f;

/**
 * Streak help screen: continue leads to the share screen, and today's weekday is marked with a
 * check on a green circle.
 */
public final class StreakHelpFragment extends Fragment {

    public HashMap viewCache;

    public final l.a.b backCallback = new StreakHelpBackCallback(true);

    /**
     * Keyed by layout id. Returns null, caching nothing, while K is null; a cached null is looked
     * up again.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = this.K;
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void N(Bundle bundle) {
        super.N(bundle);
        ComponentActivity activity = j();
        if (activity != null) {
            e.c(activity, "this");
            activity.l_3.a(this, backCallback);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (layoutInflater != null) {
            return layoutInflater.inflate(R.layout.fragment_streak_help, viewGroup, false);
        }
        e.f("inflater");
        throw null;
    }

    @Override
    public void S() {
        // Drops views of the old root so later lookups search the new one.
        this.I = true;
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        if (view != null) {
            ConstraintLayout constraintLayout = (ConstraintLayout) findCachedView(R.id.continueButton);
            e.c(constraintLayout, "continueButton");
            class ContinueClickAction extends f implements o.k.a.b<View, g> {
                public ContinueClickAction() {
                    super(1);
                }

                @Override
                public g c(View it) {
                    if (it != null) {
                        l.h.b.g.v(StreakHelpFragment.this).d(R.id.action_streakHelpFragment_to_shareHelpFragment, null);
                        return g.a;
                    }
                    e.f("it");
                    throw null;
                }
            }
            // The click action is attached before the weekday is marked, so it is in place even if
            // a day's view is missing and the marking throws.
            ButtonSoundHelper.attach(constraintLayout, R.raw.button_sound, new ContinueClickAction());
            // Mark today's weekday as done.
            int i = Calendar.getInstance().get(7);
            // Field 7 is Calendar.DAY_OF_WEEK, from 1 for Sunday to 7 for Saturday, taken in the
            // default time zone. Exactly one day's view is changed; the other six keep their
            // layout state. If the marked day's id is absent from the layout, the call on the null
            // view throws NullPointerException.
            if (i == 1) {
                ((ImageView) findCachedView(R.id.sunday)).setImageResource(R.drawable.check);
                ((ImageView) findCachedView(R.id.sunday)).setBackgroundResource(R.drawable.green_circle);
            } else if (i == 2) {
                ((ImageView) findCachedView(R.id.monday)).setImageResource(R.drawable.check);
                ((ImageView) findCachedView(R.id.monday)).setBackgroundResource(R.drawable.green_circle);
            } else if (i == 3) {
                ((ImageView) findCachedView(R.id.tuesday)).setImageResource(R.drawable.check);
                ((ImageView) findCachedView(R.id.tuesday)).setBackgroundResource(R.drawable.green_circle);
            } else if (i == 4) {
                ((ImageView) findCachedView(R.id.wednesday)).setImageResource(R.drawable.check);
                ((ImageView) findCachedView(R.id.wednesday)).setBackgroundResource(R.drawable.green_circle);
            } else if (i == 5) {
                ((ImageView) findCachedView(R.id.thursday)).setImageResource(R.drawable.check);
                ((ImageView) findCachedView(R.id.thursday)).setBackgroundResource(R.drawable.green_circle);
            } else if (i == 6) {
                ((ImageView) findCachedView(R.id.friday)).setImageResource(R.drawable.check);
                ((ImageView) findCachedView(R.id.friday)).setBackgroundResource(R.drawable.green_circle);
            } else if (i == 7) {
                ((ImageView) findCachedView(R.id.saturday)).setImageResource(R.drawable.check);
                ((ImageView) findCachedView(R.id.saturday)).setBackgroundResource(R.drawable.green_circle);
            }
        } else {
            e.f("view");
            throw null;
        }
    }
}
