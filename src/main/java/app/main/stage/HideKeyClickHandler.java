package app.main.stage;

import android.view.View;
import android.view.ViewGroup;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Hides the key view, then reports soraPosition to the adapter's onItemClick if one is set.
 */
public final class HideKeyClickHandler extends Lambda<Unit> implements Function1<View, Unit> {
  public final SoraAdapter adapter;
  
  public final SoraAdapter.SoraViewHolder holder;
  
  public final int soraPosition;
  
  @Override
  public Unit invoke(final View view) {
    if (view != null) {
      final ViewGroup keyLayout = holder.keyLayout;
      Intrinsics.checkExpressionValueIsNotNull(keyLayout, "holder.keyView");
      // GONE, so the hidden view also takes no space.
      keyLayout.setVisibility(View.GONE);
      final Function1 onItemClick = adapter.onItemClick;
      if (onItemClick != null) {
        onItemClick.invoke(soraPosition);
      }
      return Unit.INSTANCE;
    }
    Intrinsics.checkNotNullParameter(view, "it");
    throw null;
  }
  
  public HideKeyClickHandler(final SoraAdapter adapter, final SoraAdapter.SoraViewHolder holder, final int soraPosition) {
    super(1);
    this.adapter = adapter;
    this.holder = holder;
    this.soraPosition = soraPosition;
  }
}
