/*
 * Shows the first help screen from fragment_first_stage_help and wires its continue button so that
 * a tap plays button_sound through ButtonSoundHelper and navigates to the streak help screen.
 * onCreate registers a back callback whose handler is empty, so back presses do nothing while the
 * dispatcher keeps it registered for this fragment. onViewCreated finds the button through
 * viewCache, and onDestroyView empties that cache so a later view hierarchy is searched afresh.
 */
package com.welnenix.ghareeb.ui.first_stage_help;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import app.util.ButtonSoundHelper;

import com.welnenix.ghareeb.R;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FirstStageHelpFragment extends Fragment {

    /**
     * Maps layout ids, boxed from int, to views found under getView(). It is created lazily in
     * onViewCreated and cleared when the view is destroyed.
     */
    public HashMap viewCache;

    public final androidx.activity.OnBackPressedCallback backCallback = new FirstStageHelpBackCallback(true);

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ComponentActivity activity = getActivity();
        if (activity != null) {
            Intrinsics.checkExpressionValueIsNotNull(activity, "this");
            // Passing this fragment as lifecycle owner means the dispatcher routes back presses to
            // backCallback only while the fragment is started. It also removes the callback once
            // the fragment is destroyed.
            activity.getOnBackPressedDispatcher().addCallback(this, backCallback);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (layoutInflater != null) {
            return layoutInflater.inflate(R.layout.fragment_first_stage_help, viewGroup, false);
        }
        // checkNotNullParameter throws on the null inflater, so the throw null after it is not
        // reached.
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        throw null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            // Dropping the cached views here keeps a recreated view hierarchy from being handed
            // views that belong to the destroyed one.
            viewCache.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        if (view != null) {
            View continueView = null;
            if (this.viewCache == null) {
                this.viewCache = new HashMap();
            }
            View cachedView = (View) this.viewCache.get(R.id.continueButton);
            if (cachedView == null) {
                View rootView = getView();
                // While getView() is null, continueView stays null and nothing is cached.
                if (rootView != null) {
                    continueView = rootView.findViewById(R.id.continueButton);
                    this.viewCache.put(R.id.continueButton, continueView);
                }
            } else {
                continueView = cachedView;
            }
            ConstraintLayout continueButton = (ConstraintLayout) continueView;
            // This check throws if no continue button was found, so the layout must contain
            // continueButton. It must also be a ConstraintLayout, or the cast before it fails.
            Intrinsics.checkExpressionValueIsNotNull(continueButton, "continueButton");
            class ContinueClickAction extends Lambda<Unit> implements Function1<View, Unit> {
                public ContinueClickAction() {
                    super(1);
                }

                @Override
                public Unit invoke(View it) {
                    if (it != null) {
                        // navigate uses the enclosing fragment's nav controller, so this action id
                        // must be defined for the current destination. If it is not, the navigate
                        // call throws.
                        NavHostFragment.findNavController(FirstStageHelpFragment.this).navigate(R.id.action_firstStageHelpFragment_to_streakHelpFragment, null);
                        return Unit.INSTANCE;
                    }
                    Intrinsics.checkNotNullParameter(it, "it");
                    throw null;
                }
            }
            ButtonSoundHelper.setSoundClickListener(continueButton, R.raw.button_sound, new ContinueClickAction());
            return;
        }
        Intrinsics.checkNotNullParameter(view, "view");
        throw null;
    }
}
