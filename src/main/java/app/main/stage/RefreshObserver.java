package app.main.stage;

import com.welnenix.ghareeb.ui.main.MainFragment;

/**
 * Any emitted value, whatever it holds, triggers a full achievements reload.
 */
public final class RefreshObserver<T> implements l.n.s {
  public final MainFragment fragment;
  
  @Override
  public void a(final Object o) {
    MainFragment.achievementsOf(fragment).loadAchievements();
  }
  
  public RefreshObserver(final MainFragment fragment) {
    this.fragment = fragment;
  }
}
