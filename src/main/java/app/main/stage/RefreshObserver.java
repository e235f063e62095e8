/*
 * Ignores the observed value and, on every change, asks the fragment's achievements view model to
 * reload, so each emission starts a new load.
 */
package app.main.stage;

import androidx.lifecycle.Observer;

import com.welnenix.ghareeb.ui.main.MainFragment;

public final class RefreshObserver<T> implements Observer {
  public final MainFragment fragment;
  
  @Override
  public void onChanged(final Object value) {
    MainFragment.achievementsOf(fragment).loadAchievements();
  }
  
  public RefreshObserver(final MainFragment fragment) {
    this.fragment = fragment;
  }
}
