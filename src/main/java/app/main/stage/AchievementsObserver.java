/*
 * Shows each new achievements list by building a fresh AchievementAdapter with the fixed itemWidth
 * and attaching it to the fragment's achievementsRecyclerView, replacing any previous adapter.
 */
package app.main.stage;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.achievements.AchievementAdapter;

import com.welnenix.ghareeb.R;
import com.welnenix.ghareeb.ui.main.MainFragment;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class AchievementsObserver<T> implements Observer {
  public final MainFragment fragment;
  
  public final int itemWidth;
  
  @Override
  public void onChanged(final Object value) {
    final List list = (List) value;
    Intrinsics.checkExpressionValueIsNotNull(list, "it");
    // A new adapter is built on each change instead of updating the old one, so every emission
    // redraws the whole list; itemWidth is passed unchanged each time.
    final AchievementAdapter achievementAdapter = new AchievementAdapter(list, itemWidth);
    final RecyclerView achievementsRecyclerView = (RecyclerView)fragment.findCachedViewById(R.id.achievementsRecyclerView);
    Intrinsics.checkExpressionValueIsNotNull(achievementsRecyclerView, "achievementsRecyclerView");
    achievementsRecyclerView.setAdapter(achievementAdapter);
  }
  
  public AchievementsObserver(final MainFragment fragment, final int itemWidth) {
    this.fragment = fragment;
    this.itemWidth = itemWidth;
  }
}
