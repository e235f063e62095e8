/*
 * Opens a sora's video link when it is clicked in the stage list. It passes the link to openUrl
 * with the context of the fragment's stage list view.
 */
package app.main.stage;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.welnenix.ghareeb.R;

import app.util.NetworkUtilsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class YoutubeLinkHandler extends Lambda<Unit> implements Function1<String, Unit> {
    public final StageListObserver parent;

    public YoutubeLinkHandler(StageListObserver parent) {
        // The arity is 1, for the single link argument.
        super(1);
        this.parent = parent;
    }

    @Override
    public Unit invoke(String link) {
        // An empty link means the sora has no video: StageListObserver passes "" unless
        // youtubeEnabled is 1. So nothing is opened for it.
        if (link.length() > 0) {
            // Only the view's context is used, so the stage list view must already exist when a
            // link is clicked.
            RecyclerView stageRecyclerView = (RecyclerView) this.parent.fragment.findCachedViewById(R.id.stageRecyclerView);
            Context context = stageRecyclerView.getContext();
            NetworkUtilsKt.openUrl(context, link);
        }
        return Unit.INSTANCE;
    }
}
