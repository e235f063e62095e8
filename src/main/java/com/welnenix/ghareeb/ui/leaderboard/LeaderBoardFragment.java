/*
 * Inflates fragment_leader_board, sets up a list with a LeaderBoardAdapter and passes it every
 * list that the view model's leaders LiveData emits. The adapter is created anew with each view,
 * and the observer hands each list to the adapter's differ.
 */
package com.welnenix.ghareeb.ui.leaderboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnenix.ghareeb.R;

import app.leaderboard.LeaderBoardAdapter;
import app.leaderboard.LeaderBoardViewModel;
import app.leaderboard.model.LeaderBoardInfoWithId;

import java.util.List;

/**
 * Shows the top scores, highest first. The view model is scoped to this fragment, so its database
 * listener is removed when the screen is left.
 */
public final class LeaderBoardFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_leader_board, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // It is final so the anonymous observer can capture it.
        final LeaderBoardAdapter adapter = new LeaderBoardAdapter();
        RecyclerView leaderList = view.findViewById(R.id.leaderBoardList);
        // LinearLayoutManager defaults to a vertical list.
        leaderList.setLayoutManager(new LinearLayoutManager(getContext()));
        leaderList.setAdapter(adapter);

        LeaderBoardViewModel viewModel = new ViewModelProvider(this).get(LeaderBoardViewModel.class);
        // The view lifecycle owner stops updates when the view is destroyed, so no list reaches a
        // RecyclerView that is gone. A recreated view receives the latest list again.
        viewModel.leaders.observe(getViewLifecycleOwner(), new Observer<List<LeaderBoardInfoWithId>>() {
            @Override
            public void onChanged(List<LeaderBoardInfoWithId> leaders) {
                adapter.differ.submitList(leaders);
            }
        });
    }
}
