/*
 * Shows leaderboard entries in a RecyclerView, each row with a name, score, rank and photo. The
 * rows live in an AsyncListDiffer built with DiffCallback, so the item count and each bind both
 * read the differ's current list. A new list given to the differ is compared off the main thread,
 * and the resulting row changes are then sent to this adapter. Each bind resolves the photo name
 * as a drawable in the app package and uses a default image when there is no match.
 */
package app.leaderboard;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.leaderboard.model.LeaderBoardInfo;
import app.leaderboard.model.LeaderBoardInfoWithId;

import com.welnenix.ghareeb.R;

import androidx.recyclerview.widget.AsyncListDiffer;
import kotlin.jvm.internal.Intrinsics;

public final class LeaderBoardAdapter extends RecyclerView.Adapter {

    public final DiffCallback diffCallback = new DiffCallback();
    /**
     * Passing this adapter makes the differ send its computed inserts, moves and changes straight
     * to it; field initializers run in textual order, so diffCallback is already set when this
     * line runs.
     */
    public final AsyncListDiffer<LeaderBoardInfoWithId> differ = new AsyncListDiffer<>(this, this.diffCallback);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The row is inflated without attaching it, because RecyclerView attaches holders itself;
        // a null parent goes to the not-null check, which throws.
        if (parent != null) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lader_board_item, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(itemView, "LayoutInflater.from(pare…oard_item, parent, false)");
            return new ViewHolder(itemView);
        }
        Intrinsics.checkNotNullParameter(parent, "parent");
        throw null;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        if (holder == null) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            throw null;
        }

        // This position indexes the same list whose size getItemCount reports, so it stays in range
        // for positions RecyclerView hands in.
        LeaderBoardInfo item = this.differ.getCurrentList().get(position).getInfo();

        // Rows are filled from the entry's info object; a null info falls to the else branch,
        // whose parameter check throws.
        if (item != null) {
            View view = holder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
            TextView nameText = view.findViewById(R.id.leaderInfoName);
            Intrinsics.checkExpressionValueIsNotNull(nameText, "itemView.leaderInfoName");
            nameText.setText(item.getName());

            View view2 = holder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view2, "itemView");
            TextView scoreText = view2.findViewById(R.id.leaderInfoScore);
            Intrinsics.checkExpressionValueIsNotNull(scoreText, "itemView.leaderInfoScore");
            scoreText.setText(String.valueOf(item.getScore()));

            View view3 = holder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view3, "itemView");
            TextView orderText = view3.findViewById(R.id.leaderInfoOrder);
            Intrinsics.checkExpressionValueIsNotNull(orderText, "itemView.leaderInfoOrder");
            // Score and rank are turned into text before setText; the rank is the 1-based order
            // that LeaderBoardViewModel writes into each info object.
            orderText.setText(String.valueOf(item.getOrder()));

            View view4 = holder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view4, "itemView");
            Context context = view4.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "itemView.context");
            Resources resources = context.getResources();
            // The photo value is used only as a resource name, resolved through getIdentifier
            // below.
            String photo = item.getPhoto();
            View view5 = holder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view5, "itemView");
            Context context2 = view5.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context2, "itemView.context");

            // fall back to the default profile picture when the drawable is missing
            int photoResId = resources.getIdentifier(photo, "drawable", context2.getPackageName());
            // getIdentifier returns 0 when no drawable in this package has that name, and that 0
            // is what routes the row to the default image.
            if (photoResId == 0) {
                View view6 = holder.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view6, "itemView");
                ((ImageView) view6.findViewById(R.id.leaderInfoPhoto)).setImageResource(R.drawable.profile0);
            } else {
                View view7 = holder.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view7, "itemView");
                ((ImageView) view7.findViewById(R.id.leaderInfoPhoto)).setImageResource(photoResId);
            }
        } else {
            Intrinsics.checkNotNullParameter(item, "item");
            throw null;

        }

    }

    @Override
    public int getItemCount() {
        // Counts the differ's current list, so the count changes only once a newly given list has
        // been applied.
        return this.differ.getCurrentList().size();
    }

    /**
     * Caches no child views, so onBindViewHolder looks each child up by id on every bind.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }

}
