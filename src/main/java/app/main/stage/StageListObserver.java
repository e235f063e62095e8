/*
 * Reacts to a new stage list for the selected sora by filling the header texts, building a fresh
 * StageAdapter into fragment.stageAdapter and attaching it to the stage list. When no valid sora
 * is selected, it attaches an empty adapter and stops. After attaching, it scrolls to a chosen
 * stage and fades the list in. For sora number 1 it also posts FirstStageTutorialRunnable until
 * the first-stage-click help flag is saved. The handlers it wires hold this observer and reach the
 * fragment through it.
 */
package app.main.stage;

import android.view.ViewPropertyAnimator;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.welnenix.ghareeb.R;
import com.welnenix.ghareeb.ui.main.MainFragment;

import java.util.List;

import kotlin.collections.EmptyList;

/**
 * Rebuilds the stage adapter each time the stage list changes and wires its stage, retry and video
 * callbacks. itemHeight goes to every adapter it creates.
 */
public final class StageListObserver<T> implements Observer {
    /**
     * Handlers reach the fragment through their parent reference to this observer, as
     * MistakesStageHandler does.
     */
    public final MainFragment fragment;
    public final int itemHeight;

    public StageListObserver(MainFragment fragment, int itemHeight) {
        this.fragment = fragment;
        this.itemHeight = itemHeight;
    }

    @Override
    public void onChanged(Object value) {
        List stages = (List) value;
        // An index outside 0..soras.size()-1, such as -1, or 5 with 5 soras, counts as no current
        // sora. The empty adapter replaces any old one, and no callbacks, scroll or hint are set
        // up.
        if (MainFragment.mainViewModelOf(this.fragment).selectedSoraIndex < 0 || MainFragment.mainViewModelOf(this.fragment).selectedSoraIndex >= MainFragment.mainViewModelOf(this.fragment).soras.size()) {
            EmptyList emptyList = EmptyList.INSTANCE;
            this.fragment.stageAdapter = new StageAdapter(emptyList, this.itemHeight, "", emptyList);
            RecyclerView stageRecyclerView = (RecyclerView) this.fragment.findCachedViewById(R.id.stageRecyclerView);
            if (stageRecyclerView != null) {
                stageRecyclerView.setAdapter(this.fragment.stageAdapter);
            }
            return;
        }
        // Each header text is a resource label, a space and the current sora's name.
        TextView soraNameText = (TextView) this.fragment.findCachedViewById(R.id.stageSoraName);
        StringBuilder soraName = new StringBuilder();
        soraName.append(this.fragment.getString(R.string.sora));
        soraName.append(" ");
        soraName.append(MainFragment.mainViewModelOf(this.fragment).getCurrentSora().getSora().name);
        soraNameText.setText(soraName.toString());
        TextView soraContentText = (TextView) this.fragment.findCachedViewById(R.id.stageSoraName2);
        StringBuilder soraContent = new StringBuilder();
        soraContent.append(this.fragment.getString(R.string.sora_stage_content));
        soraContent.append(" ");
        soraContent.append(MainFragment.mainViewModelOf(this.fragment).getCurrentSora().getSora().name);
        soraContentText.setText(soraContent.toString());
        // The video link is passed only when youtubeEnabled is exactly 1. Otherwise it is "",
        // which makes YoutubeLinkHandler do nothing.
        String youtubeUrl = MainFragment.mainViewModelOf(this.fragment).getCurrentSora().getSora().youtubeEnabled == 1 ? MainFragment.mainViewModelOf(this.fragment).getCurrentSora().getSora().youtubeLink : "";
        // The adapter is replaced on each change rather than updated, so the three callbacks below
        // must be set again every time.
        this.fragment.stageAdapter = new StageAdapter(stages, this.itemHeight, youtubeUrl, MainFragment.mainViewModelOf(this.fragment).soraMistakes);
        StageAdapter stageAdapter = this.fragment.stageAdapter;
        if (stageAdapter != null) {
            // Each callback gets this observer, so it reads the fragment and view model when it is
            // tapped.
            stageAdapter.onStageClick = new StageClickHandler(this);
        }
        StageAdapter stageAdapter2 = this.fragment.stageAdapter;
        if (stageAdapter2 != null) {
            stageAdapter2.onRetryClick = new MistakesStageHandler(this);
        }
        StageAdapter stageAdapter3 = this.fragment.stageAdapter;
        if (stageAdapter3 != null) {
            stageAdapter3.onYoutubeClick = new YoutubeLinkHandler(this);
        }
        RecyclerView stageRecyclerView = (RecyclerView) this.fragment.findCachedViewById(R.id.stageRecyclerView);
        if (stageRecyclerView != null) {
            stageRecyclerView.setAdapter(this.fragment.stageAdapter);
            // Picks the index passed to scrollToPosition. It uses the selected stage when that is in range,
            // otherwise the last opened stage (openedStageCount - 1, e.g. 3 opened gives 2). When
            // neither is in range, scrollToPosition is not called.
            if (MainFragment.mainViewModelOf(this.fragment).selectedStageIndex >= 0 && MainFragment.mainViewModelOf(this.fragment).selectedStageIndex < stages.size()) {
                stageRecyclerView.scrollToPosition(MainFragment.mainViewModelOf(this.fragment).selectedStageIndex);
            } else if (MainFragment.mainViewModelOf(this.fragment).openedStageCount - 1 >= 0 && MainFragment.mainViewModelOf(this.fragment).openedStageCount - 1 < stages.size()) {
                stageRecyclerView.scrollToPosition(MainFragment.mainViewModelOf(this.fragment).openedStageCount - 1);
            }
            // Alpha is reset to 0 on every rebuild, so the list fades in over 350 ms each time the
            // stage list changes.
            stageRecyclerView.setAlpha(0.0f);
            ViewPropertyAnimator fadeIn = stageRecyclerView.animate().alpha(1.0f);
            fadeIn.setDuration(350);
            // The hint is posted only while first_stage_click is false and the current sora is
            // number 1. FirstStageTutorialRunnable sets and saves the flag when the hint is
            // dismissed, which stops these posts.
            if (!MainFragment.mainViewModelOf(this.fragment).user.getHelp().getFirst_stage_click()) {
                if (MainFragment.mainViewModelOf(this.fragment).getCurrentSora().getSora().soraNum == 1) {
                    RecyclerView hintRecyclerView = (RecyclerView) this.fragment.findCachedViewById(R.id.stageRecyclerView);
                    if (hintRecyclerView != null) {
                        // The one-second delay comes after the adapter is attached and scrolled,
                        // giving item 1 time to be laid out; if it is still not laid out, the
                        // runnable shows nothing.
                        hintRecyclerView.postDelayed(new FirstStageTutorialRunnable(this.fragment), 1000);
                    }
                }
            }
        }
    }
}
