/*
 * Click handler for a passed part's certificate button. It reaches the owning adapter's
 * onPartClick through the holder and calls it with the part captured at bind time, doing nothing
 * when no callback is set. Because the callback is read on each click, it can be set after the
 * rows are bound.
 */
package app.part;

import android.view.View;

import app.progress2.PartProgress;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PartClickAction extends Lambda<Unit> implements Function1<View, Unit> {
    public final PartAdapter.PartViewHolder holder;
    public final PartProgress partProgress;

    @Override
    public Unit invoke(View view) {
        if (view == null) {
            Intrinsics.checkNotNullParameter(view, "it");
            throw null;
        }

        Function1 onPartClick = this.holder.adapter.onPartClick;
        if (null != onPartClick) {
            onPartClick.invoke(this.partProgress);
        }

        return Unit.INSTANCE;
    }

    public PartClickAction(PartAdapter.PartViewHolder holder, PartProgress partProgress) {
        super(1);
        this.holder = holder;
        this.partProgress = partProgress;
    }
}
