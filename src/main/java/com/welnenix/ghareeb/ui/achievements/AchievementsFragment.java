/*
 * Shows achievements in a RecyclerView and reloads them whenever the shared soras data changes.
 * onCreate gets the activity-scoped QuestionsViewModel and the fragment-scoped
 * AchievementsViewModel, and gives the first to the second. onViewCreated then observes the
 * achievements LiveData, building a new adapter on each emission. It also observes sorasLiveData
 * to trigger loadAchievements. A cache of findViewById results is emptied in onDestroyView, so a
 * recreated view never gets views from the old hierarchy.
 */
package com.welnenix.ghareeb.ui.achievements;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.achievements.AchievementAdapter;
import app.achievements.AchievementsViewModel;
import app.main.stage.QuestionsViewModel;

import java.util.HashMap;
import java.util.List;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

public final class AchievementsFragment extends Fragment {
    public QuestionsViewModel mainViewModel;
    public AchievementsViewModel achievementsViewModel;
    /**
     * Maps a view id to the View found for it; it is created on first lookup and emptied when the
     * view is destroyed.
     */
    public HashMap viewCache;

    // Looks views up in the fragment's root view once and caches them.
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                // Before onCreateView or after the view is torn down there is no root, so null is
                // returned and nothing is cached.
                return null;
            }
            view = root.findViewById(id);
            // A missing id is stored as null, and because a null hit falls through to findViewById
            // again, it is retried on every later call.
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Scoped to the activity, so every fragment of the same activity shares this
            // QuestionsViewModel instance.
            mainViewModel = new ViewModelProvider(activity).get(QuestionsViewModel.class);
        }
        // The main view model stays null when getActivity() returns null; it is handed over before any
        // loading can ask for it.
        achievementsViewModel = new ViewModelProvider(this).get(AchievementsViewModel.class);
        // Set before any observer is registered in onViewCreated, so loadAchievements can already
        // reach the main view model.
        achievementsViewModel.mainViewModel = mainViewModel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.welnenix.ghareeb.R.layout.fragment_achievements, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            // The cached views belong to the destroyed hierarchy; clearing forces the next
            // onViewCreated to look them up afresh.
            viewCache.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        RecyclerView achievementsRecyclerView = (RecyclerView) findCachedViewById(com.welnenix.ghareeb.R.id.achievementsRecyclerView);
        Context context = achievementsRecyclerView.getContext();
        achievementsRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        Resources resources = getResources();
        // Full screen width in pixels, read once and handed to every adapter built below.
        final int itemWidth = resources.getDisplayMetrics().widthPixels;
        achievementsViewModel.achievements.observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object value) {
                List achievements = (List) value;
                // Each emitted list gets a brand-new adapter instead of updating the existing one.
                AchievementAdapter adapter = new AchievementAdapter(achievements, itemWidth);
                RecyclerView recyclerView = (RecyclerView) AchievementsFragment.this.findCachedViewById(com.welnenix.ghareeb.R.id.achievementsRecyclerView);
                recyclerView.setAdapter(adapter);
            }
        });

        // LiveData delivers its current value when the observer becomes active, so an
        // already-loaded soras list triggers loadAchievements right away, and every later change
        // does so again.
        mainViewModel.sorasLiveData.observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object value) {
                AchievementsFragment.this.achievementsViewModel.loadAchievements();
            }
        });
    }
}
