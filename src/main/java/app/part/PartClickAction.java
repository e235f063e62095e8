package app.part;

import android.view.View;

import app.progress2.PartProgress;

import o.g;
import o.k.a.b;
import o.k.b.f;

/**
 * Click action for a passed part's print button.
 */
public final class PartClickAction extends f implements b<View, g> {
    public final PartAdapter.PartViewHolder holder;
    public final PartProgress partProgress;

    @Override
    public Object c(Object it) {
        if ((View) it == null) {
            o.k.b.e.f("it");
            throw null;
        }

        // The callback is read at click time, so one set on the adapter after binding still
        // applies. With none set, the click does nothing.
        b onPartClick = this.holder.adapter.onPartClick;
        if (null != onPartClick) {
            g invoke = (g) onPartClick.c(this.partProgress);
        }

        return g.a;
    }

    public PartClickAction(PartAdapter.PartViewHolder holder, PartProgress partProgress) {
        super(1);
        this.holder = holder;
        this.partProgress = partProgress;
    }
}
