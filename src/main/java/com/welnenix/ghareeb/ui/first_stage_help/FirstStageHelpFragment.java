package com.welnenix.ghareeb.ui.first_stage_help;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.util.ButtonSoundHelper;

import com.welnenix.ghareeb.R;

import java.util.HashMap;

import o.g;
import o.k.b.e;
import o.k.b.f;

/**
 * Help screen whose continue button, wired with a click sound, leads to the streak help screen.
 */
public final class FirstStageHelpFragment extends Fragment {

    public HashMap viewCache;

    public final l.a.b backCallback = new FirstStageHelpBackCallback(true);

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
            // attachToRoot is false because the fragment's container adds the returned view;
            // attaching it here as well would add it twice.
            return layoutInflater.inflate(R.layout.fragment_first_stage_help, viewGroup, false);
        }
        e.f("inflater");
        throw null;
    }

    @Override
    public void S() {
        this.I = true;
        // Cached views belong to the root being torn down; clearing makes later lookups search the
        // new root instead of returning stale views.
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        if (view != null) {
            View continueView = null;
            if (this.viewCache == null) {
                this.viewCache = new HashMap();
            }
            // Keys are autoboxed layout ids. A cached null counts as a miss, so the id is looked
            // up again.
            View view3 = (View) this.viewCache.get(R.id.continueButton);
            if (view3 == null) {
                View rootView = this.K;
                // While K is null, continueView stays null and nothing is cached.
                if (rootView != null) {
                    continueView = rootView.findViewById(R.id.continueButton);
                    this.viewCache.put(R.id.continueButton, continueView);
                }
            } else {
                continueView = view3;
            }
            ConstraintLayout constraintLayout2 = (ConstraintLayout) continueView;
            e.c(constraintLayout2, "continueButton");
            class ContinueClickAction extends f implements o.k.a.b<View, g> {
                public ContinueClickAction() {
                    super(1);
                }

                @Override
                public g c(View it) {
                    if (it != null) {
                        l.h.b.g.v(FirstStageHelpFragment.this).d(R.id.action_firstStageHelpFragment_to_streakHelpFragment, null);
                        return g.a;
                    }
                    e.f("it");
                    throw null;
                }
            }
            ButtonSoundHelper.attach(constraintLayout2, R.raw.button_sound, new ContinueClickAction());
            return;
        }
        e.f("view");
        throw null;
    }
}
