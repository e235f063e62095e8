/*
 * Shows the streak help screen from fragment_streak_help and marks the current weekday with a
 * check on a green circle. It also wires the continue button so that a tap plays button_sound
 * through ButtonSoundHelper and navigates to the share help screen. Views come from
 * findCachedView, whose viewCache is created on first use and cleared in onDestroyView. Those
 * lookups read getView(), which the fragment has set by the time onViewCreated runs. onCreate
 * registers a back callback with an empty handler, so back presses are swallowed while the
 * fragment is started.
 */
package com.welnenix.ghareeb.ui.first_stage_help;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.activity.ComponentActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import app.util.ButtonSoundHelper;

import com.welnenix.ghareeb.R;

import java.util.Calendar;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class StreakHelpFragment extends Fragment {

    /**
     * Maps layout ids to views for findCachedView. It stays null until the first lookup.
     */
    public HashMap viewCache;

    /**
     * Created enabled and never disabled here, so once onCreate registers it, it intercepts every
     * back press the dispatcher routes to it.
     */
    public final androidx.activity.OnBackPressedCallback backCallback = new StreakHelpBackCallback(true);

    /**
     * Keyed by layout id. Returns null, caching nothing, while getView() is null; a cached null is looked
     * up again.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ComponentActivity activity = getActivity();
        if (activity != null) {
            Intrinsics.checkExpressionValueIsNotNull(activity, "this");
            // Passing this fragment as lifecycle owner lets the dispatcher drop the callback when
            // the fragment is destroyed.
            activity.getOnBackPressedDispatcher().addCallback(this, backCallback);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (layoutInflater != null) {
            return layoutInflater.inflate(R.layout.fragment_streak_help, viewGroup, false);
        }
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // checkNotNullParameter throws on a null inflater, so the throw null below it is not
        // reached.
        throw null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            // Cached views belong to the destroyed hierarchy. Clearing them makes the next
            // onViewCreated find fresh views in the new one.
            viewCache.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // The weekday marking sits in this branch, so it runs once per view creation and reads the
        // clock at that moment. A screen left open past midnight keeps the earlier day marked.
        if (view != null) {
            ConstraintLayout continueButton = (ConstraintLayout) findCachedView(R.id.continueButton);
            // This check throws if continueButton is absent, so the layout must hold it, and as a
            // ConstraintLayout or the cast fails first.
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
                        NavHostFragment.findNavController(StreakHelpFragment.this).navigate(R.id.action_streakHelpFragment_to_shareHelpFragment, null);
                        return Unit.INSTANCE;
                    }
                    Intrinsics.checkNotNullParameter(it, "it");
                    throw null;
                }
            }
            // Example: on a Wednesday DAY_OF_WEEK is 4, which equals Calendar.WEDNESDAY. Only the
            // wednesday view then gets the check image and the green_circle background.
            ButtonSoundHelper.setSoundClickListener(continueButton, R.raw.button_sound, new ContinueClickAction());
            // Mark today's weekday as done.
            int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
            // Calendar.DAY_OF_WEEK runs from SUNDAY to SATURDAY, taken in the
            // default time zone. Exactly one day's view is changed; the other six keep their
            // layout state. If the marked day's id is absent from the layout, the call on the null
            // view throws NullPointerException.
            if (dayOfWeek == Calendar.SUNDAY) {
                ((ImageView) findCachedView(R.id.sunday)).setImageResource(R.drawable.check);
                ((ImageView) findCachedView(R.id.sunday)).setBackgroundResource(R.drawable.green_circle);
            } else if (dayOfWeek == Calendar.MONDAY) {
                ((ImageView) findCachedView(R.id.monday)).setImageResource(R.drawable.check);
                ((ImageView) findCachedView(R.id.monday)).setBackgroundResource(R.drawable.green_circle);
            } else if (dayOfWeek == Calendar.TUESDAY) {
                ((ImageView) findCachedView(R.id.tuesday)).setImageResource(R.drawable.check);
                ((ImageView) findCachedView(R.id.tuesday)).setBackgroundResource(R.drawable.green_circle);
            } else if (dayOfWeek == Calendar.WEDNESDAY) {
                ((ImageView) findCachedView(R.id.wednesday)).setImageResource(R.drawable.check);
                ((ImageView) findCachedView(R.id.wednesday)).setBackgroundResource(R.drawable.green_circle);
            } else if (dayOfWeek == Calendar.THURSDAY) {
                ((ImageView) findCachedView(R.id.thursday)).setImageResource(R.drawable.check);
                ((ImageView) findCachedView(R.id.thursday)).setBackgroundResource(R.drawable.green_circle);
            } else if (dayOfWeek == Calendar.FRIDAY) {
                ((ImageView) findCachedView(R.id.friday)).setImageResource(R.drawable.check);
                ((ImageView) findCachedView(R.id.friday)).setBackgroundResource(R.drawable.green_circle);
            } else if (dayOfWeek == Calendar.SATURDAY) {
                ((ImageView) findCachedView(R.id.saturday)).setImageResource(R.drawable.check);
                ((ImageView) findCachedView(R.id.saturday)).setBackgroundResource(R.drawable.green_circle);
            }
        } else {
            // A null view makes checkNotNullParameter throw before the throw null below it.
            Intrinsics.checkNotNullParameter(view, "view");
            throw null;
        }
    }
}
