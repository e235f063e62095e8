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
import app.main.stage.MainViewModel;

import java.util.HashMap;
import java.util.List;

import l.k.b.e;
import l.n.b0;
import l.n.s;

public final class AchievementsFragment extends Fragment {
    public MainViewModel mainViewModel;
    public AchievementsViewModel achievementsViewModel;
    public HashMap viewCache;

    // Looks views up in the fragment's root view once and caches them.
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            // Before the root view exists or after it is gone, null is returned and nothing is
            // cached, so a later call looks again.
            View root = K;
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void N(Bundle savedInstanceState) {
        super.N(savedInstanceState);
        e activity = j();
        if (activity != null) {
            mainViewModel = new b0(activity).a(MainViewModel.class);
        }
        // The main view model stays null when j() returns null; it is handed over before any
        // loading can ask for it.
        achievementsViewModel = new b0(this).a(AchievementsViewModel.class);
        achievementsViewModel.mainViewModel = mainViewModel;
    }

    @Override
    public View Q(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.welnenix.ghareeb.R.layout.fragment_achievements, container, false);
    }

    @Override
    public void S() {
        // Cached views belong to the old view hierarchy; clearing here keeps later lookups from
        // handing them back.
        I = true;
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void h0(View view, Bundle savedInstanceState) {
        RecyclerView achievementsRecyclerView = (RecyclerView) findCachedViewById(com.welnenix.ghareeb.R.id.achievementsRecyclerView);
        RecyclerView contextSource = (RecyclerView) findCachedViewById(com.welnenix.ghareeb.R.id.achievementsRecyclerView);
        Context context = contextSource.getContext();
        achievementsRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        Resources resources = w();
        // Each item gets the full display width in pixels, e.g. 1080 on a 1080-pixel-wide screen.
        final int itemWidth = resources.getDisplayMetrics().widthPixels;
        // Every new list builds a fresh adapter instead of updating the old one.
        achievementsViewModel.achievements.e(C(), new s() {
            @Override
            public void a(Object value) {
                List achievements = (List) value;
                AchievementAdapter adapter = new AchievementAdapter(achievements, itemWidth);
                RecyclerView recyclerView = (RecyclerView) AchievementsFragment.this.findCachedViewById(com.welnenix.ghareeb.R.id.achievementsRecyclerView);
                recyclerView.setAdapter(adapter);
            }
        });

        // Each emission of sorasLiveData reloads the achievements, so progress follows the sora
        // list.
        mainViewModel.sorasLiveData.e(C(), new s() {
            @Override
            public void a(Object value) {
                AchievementsFragment.this.achievementsViewModel.loadAchievements();
            }
        });
    }
}
