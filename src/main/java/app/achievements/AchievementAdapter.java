/*
 * Binds a list of Achievement objects to fixed-width cards in a RecyclerView. onCreateViewHolder
 * inflates achievement_item and forces its width to itemWidth. ViewHolder looks up the six child
 * views once, and onBindViewHolder fills them from the achievement at the given position. The
 * constructor stores the list without copying it and reads it on every bind and count, so changes
 * made to it elsewhere show only once the adapter is notified.
 */
package app.achievements;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.achievement.Achievement;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.welnenix.ghareeb.R;

import java.util.List;

/**
 * Shows one card per achievement: icon, level, title, text and the progress towards the next
 * level. Every card is itemWidth pixels wide.
 */
public final class AchievementAdapter extends RecyclerView.Adapter<AchievementAdapter.ViewHolder> {
    /**
     * Positions index this list directly, so it must not shrink without notifying the adapter.
     */
    public final List<Achievement> achievements;
    public final int itemWidth;

    public AchievementAdapter(List<Achievement> achievements, int itemWidth) {
        this.achievements = achievements;
        this.itemWidth = itemWidth;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.achievement_item, parent, false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Inflating with the parent but attachToRoot false gives the view layout params to change
        // here; the width set in achievement_item is replaced by itemWidth.
        layoutParams.width = this.itemWidth;
        view.setLayoutParams(layoutParams);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Achievement achievement = this.achievements.get(position);
        holder.icon.setImageResource(achievement.getIconResourceId());
        // The level is an int and is turned into a string first, because setText with an int would
        // treat it as a string resource id.
        holder.level.setText(String.valueOf(achievement.getLevelNum()));
        holder.title.setText(achievement.getTitle());
        holder.content.setText(achievement.getContent());
        // Shown as progress over maximum, so 3 and 10 give "3/10".
        holder.progressText.setText(achievement.getProgress() + "/" + achievement.getMaxProgress());
        // The colour comes from a resource id and is resolved against the card's own context.
        holder.progressBar.setProgressColor(ContextCompat.getColor(holder.itemView.getContext(), achievement.getColorRes()));
        holder.progressBar.setMax(achievement.getMaxProgress());
        // The bar fills in proportion to max, so progress 3 with max 10 shows 30% full.
        holder.progressBar.setProgress((float) achievement.getProgress());
    }

    @Override
    public int getItemCount() {
        return this.achievements.size();
    }

    /**
     * Keeps the card's child views so that binding does not search the view tree each time.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView level;
        public final TextView title;
        public final TextView content;
        public final TextView progressText;
        public final RoundCornerProgressBar progressBar;

        public ViewHolder(View view) {
            super(view);
            this.icon = view.findViewById(R.id.achievementIcon);
            this.level = view.findViewById(R.id.achievementLevel);
            this.title = view.findViewById(R.id.achievementTitle);
            this.content = view.findViewById(R.id.achievementContent);
            this.progressText = view.findViewById(R.id.achievementProgressText);
            this.progressBar = view.findViewById(R.id.achievementProgressBar);
        }
    }
}
