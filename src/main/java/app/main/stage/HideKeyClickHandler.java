package app.main.stage;

import android.view.View;
import android.view.ViewGroup;

/**
 * Hides the key view, then reports stagePosition to the adapter's onItemClick if one is set.
 */
public final class HideKeyClickHandler extends o.k.b.f implements o.k.a.b<View, o.g> {
  public final SoraAdapter adapter;
  
  public final SoraAdapter.SoraViewHolder holder;
  
  public final int stagePosition;
  
  @Override
  public o.g c(final View it) {
    if (it != null) {
      final ViewGroup keyView = holder.keyView;
      o.k.b.e.c(keyView, "holder.keyView");
      // 8 is View.GONE, so the hidden view also takes no space.
      keyView.setVisibility(8);
      final o.k.a.b onItemClick = adapter.onItemClick;
      if (onItemClick != null) {
        onItemClick.c(stagePosition);
      }
      return o.g.a;
    }
    o.k.b.e.f("it");
    throw null;
  }
  
  public HideKeyClickHandler(final SoraAdapter adapter, final SoraAdapter.SoraViewHolder holder, final int stagePosition) {
    super(1);
    this.adapter = adapter;
    this.holder = holder;
    this.stagePosition = stagePosition;
  }
}
