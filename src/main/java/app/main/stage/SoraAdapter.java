/*
 * Binds a list of SoraProgress entries to RecyclerView rows inflated from sora_item, each forced
 * to a fixed width. For each row, onBindViewHolder reads the entry's opened, passed and completed
 * flags and its question and answer counts, then sets a percentage, a count text, a progress bar,
 * text colours and a background colour. Locked entries also show their key cost and get a click
 * handler whose sound and action depend on whether keyCount covers that cost. The key count and
 * the list are shared state: updateItems replaces both and redraws every row.
 */
package app.main.stage;

import android.graphics.PorterDuff;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.progress2.SoraProgress;
import app.util.ButtonSoundHelper;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.welnenix.ghareeb.R;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SoraAdapter extends RecyclerView.Adapter {
    /**
     * Keys the user holds, compared in onBindViewHolder with each locked entry's getKeysToOpen;
     * updateItems changes it.
     */
    public int keyCount;
    /**
     * Width assigned to every row's layout params in onCreateViewHolder; the row height comes from
     * the sora_item layout.
     */
    public final int itemWidth;
    /**
     * Held by reference, not copied, so updateItems clears and refills the caller's own list; it
     * must therefore support clear and addAll.
     */
    public List<SoraProgress> items;
    public Function1<? super Integer, Unit> onItemClick;

    /**
     * Looks up the row's child views by id once per inflated row, so each later bind only sets
     * values on them.
     */
    public final class SoraViewHolder extends RecyclerView.ViewHolder {
        public final ConstraintLayout bgLayout;
        public final TextView ghareebText;
        public final ConstraintLayout keyLayout;
        public final TextView soraName;
        public final TextView soraPartNum;
        public final ConstraintLayout soraPartNumCircle;
        public final TextView soraPartText;
        public final TextView soraProgress;
        public final TextView keyCountText;
        public final TextView keyText;
        public final ImageView keyImage;
        public final RoundCornerProgressBar progressBar;
        public final TextView progressText;

        public SoraViewHolder(View view) {
            super(view);
            this.soraProgress = view.findViewById(R.id.sora_progress);
            this.soraName = view.findViewById(R.id.sora_name);
            this.progressText = view.findViewById(R.id.progressText);
            this.progressBar = view.findViewById(R.id.progressBar);
            this.soraPartText = view.findViewById(R.id.sora_part_text);
            this.soraPartNum = view.findViewById(R.id.sora_part_num);
            this.soraPartNumCircle = view.findViewById(R.id.sora_part_num_circle);
            this.ghareebText = view.findViewById(R.id.ghareeb_text);
            this.bgLayout = view.findViewById(R.id.bgLayout);
            this.keyLayout = view.findViewById(R.id.keyLayout);
            this.keyCountText = view.findViewById(R.id.keyCountText);
            this.keyText = view.findViewById(R.id.keyText);
            this.keyImage = view.findViewById(R.id.keyImageView);
        }
    }

    public SoraAdapter(int keyCount, List<SoraProgress> items, int itemWidth) {
        this.keyCount = keyCount;
        this.items = items;
        this.itemWidth = itemWidth;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false yields layout params of the parent's
        // type without attaching; the RecyclerView attaches the row later.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sora_item, parent, false);
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // Only the width is overridden; the params object is set back so the view picks up the
        // change.
        layoutParams.width = this.itemWidth;
        itemView.setLayoutParams(layoutParams);
        return new SoraViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // onCreateViewHolder only creates SoraViewHolder instances, so this cast holds for every
        // row.
        SoraViewHolder soraViewHolder = (SoraViewHolder) viewHolder;
        SoraProgress soraProgress = this.items.get(position);
        if (soraProgress.isOpened()) {
            soraViewHolder.soraProgress.setVisibility(View.VISIBLE);

            // Rows are recycled, so an opened entry must hide the key layout and drop the click
            // listener a locked entry may have left on this row.
            soraViewHolder.keyLayout.setVisibility(View.GONE);
            soraViewHolder.bgLayout.setOnClickListener(null);

        } else {
            // Locked: show how many keys are needed to open it
            soraViewHolder.soraProgress.setVisibility(View.GONE);
            soraViewHolder.keyLayout.setVisibility(View.VISIBLE);
            // For an entry needing 3 keys this shows x3.
            soraViewHolder.keyCountText.setText("x" + soraProgress.getKeysToOpen());
            // Equal counts also pass: with 3 keys held and 3 needed the row turns blue, loses the
            // grey key tint and gets HideKeyClickHandler, which receives this adapter, the holder
            // and the position.
            if (this.keyCount >= soraProgress.getKeysToOpen()) {
                soraViewHolder.keyText.setTextColor(ContextCompat.getColor(soraViewHolder.keyCountText.getContext(), R.color.blue));
                TextView keyCountText = soraViewHolder.keyCountText;
                keyCountText.setTextColor(ContextCompat.getColor(keyCountText.getContext(), R.color.blue));
                soraViewHolder.keyImage.setColorFilter(null);
                ButtonSoundHelper.setSoundClickListener(soraViewHolder.bgLayout, R.raw.button_sound, new HideKeyClickHandler(this, soraViewHolder, position));
            } else {
                // Too few keys: key text, count and image are greyed, and a click plays the
                // closed_chest sound with NoOpClickListener.INSTANCE as the handler.
                soraViewHolder.keyText.setTextColor(ContextCompat.getColor(soraViewHolder.keyCountText.getContext(), R.color.gray_text));
                TextView keyCountText = soraViewHolder.keyCountText;
                keyCountText.setTextColor(ContextCompat.getColor(keyCountText.getContext(), R.color.gray_text));
                soraViewHolder.keyImage.setColorFilter(ContextCompat.getColor(soraViewHolder.keyCountText.getContext(), R.color.gray_text), PorterDuff.Mode.SRC_IN);
                ButtonSoundHelper.setSoundClickListener(soraViewHolder.bgLayout, R.raw.closed_chest, NoOpClickListener.INSTANCE);
            }
        }
        // The percentage is truncated by the int cast, e.g. 7 answered of 9 gives 77.77 and shows
        // 77.
        int percent = 0;
        // Without this guard a zero question count would divide by zero in float arithmetic,
        // giving NaN (cast to 0) or Infinity (cast to Integer.MAX_VALUE) when answers exist.
        if (this.items.get(position).getQuestionCount() > 0) {
            percent = (int) (((float) this.items.get(position).getAnswerCount()) / ((float) this.items.get(position).getQuestionCount()) * 100.0f);
        }
        SpannableStringBuilder percentText = new SpannableStringBuilder();
        SpannableString percentSign = new SpannableString("%");
        // Only the percent sign is drawn at half size.
        percentSign.setSpan(new RelativeSizeSpan(0.5f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Produces text such as 77% with the sign at half size.
        soraViewHolder.soraProgress.setText(percentText.append(String.valueOf(percent)).append(percentSign));
        SpannableStringBuilder progressCounts = new SpannableStringBuilder();
        // The counts read question count, a backslash, then answer count, e.g. 9\7; only the
        // answer digits get a colour span, yellow when opened and grey when locked.
        progressCounts.append(soraProgress.getQuestionCount() + "\\");
        String answerCount = String.valueOf(soraProgress.getAnswerCount());
        SpannableString answerCountText = new SpannableString(answerCount);
        answerCountText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(soraViewHolder.progressText.getContext(), soraProgress.isOpened() ? R.color.yellow : R.color.gray_text)), 0, String.valueOf(soraProgress.getAnswerCount()).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        progressCounts.append(answerCountText);
        soraViewHolder.progressText.setText(progressCounts);
        // The bar's maximum is the question count and its progress the answer count, so 7 of 9
        // fills about 78 percent.
        soraViewHolder.progressBar.setMax(soraProgress.getQuestionCount());
        soraViewHolder.progressBar.setProgress((float) soraProgress.getAnswerCount());
        String label = soraProgress.getSora().label;
        // When label is null the name view keeps the text it already had.
        if (label != null) {
            soraViewHolder.soraName.setText(label);
        }

        // Part text and part number are set on every bind, unlike the name.
        soraViewHolder.soraPartText.setText(soraProgress.getSora().partText);
        soraViewHolder.soraPartNum.setText(String.valueOf(soraProgress.getSora().partNum));
        SoraProgress colourItem = this.items.get(position);
        // Opened rows get white text and bar background, with the part number yellow once
        // completed and green otherwise; locked rows use grey throughout.
        if (colourItem.isOpened()) {
            TextView soraProgressText = soraViewHolder.soraProgress;
            soraProgressText.setTextColor(ContextCompat.getColor(soraProgressText.getContext(), R.color.white));
            soraViewHolder.progressText.setTextColor(ContextCompat.getColor(soraViewHolder.soraProgress.getContext(), R.color.white));
            soraViewHolder.soraPartNum.setTextColor(ContextCompat.getColor(soraViewHolder.soraProgress.getContext(), colourItem.isCompleted() ? R.color.yellow : R.color.green));
            soraViewHolder.soraPartNumCircle.setBackgroundResource(R.drawable.white_circle);
            soraViewHolder.soraPartText.setTextColor(ContextCompat.getColor(soraViewHolder.soraProgress.getContext(), R.color.white));
            soraViewHolder.ghareebText.setTextColor(ContextCompat.getColor(soraViewHolder.soraProgress.getContext(), R.color.white));
            soraViewHolder.soraName.setTextColor(ContextCompat.getColor(soraViewHolder.soraProgress.getContext(), R.color.white));
            soraViewHolder.progressBar.setProgressBackgroundColor(ContextCompat.getColor(soraViewHolder.soraProgress.getContext(), R.color.white));
        } else {
            TextView soraProgressText = soraViewHolder.soraProgress;
            soraProgressText.setTextColor(ContextCompat.getColor(soraProgressText.getContext(), R.color.gray_text));
            soraViewHolder.progressText.setTextColor(ContextCompat.getColor(soraViewHolder.soraProgress.getContext(), R.color.gray_text));
            soraViewHolder.soraPartNum.setTextColor(ContextCompat.getColor(soraViewHolder.soraProgress.getContext(), R.color.gray_bg));
            soraViewHolder.soraPartNumCircle.setBackgroundResource(R.drawable.gray_text_circle);
            soraViewHolder.soraPartText.setTextColor(ContextCompat.getColor(soraViewHolder.soraProgress.getContext(), R.color.gray_text));
            soraViewHolder.ghareebText.setTextColor(ContextCompat.getColor(soraViewHolder.soraProgress.getContext(), R.color.gray_text));
            soraViewHolder.soraName.setTextColor(ContextCompat.getColor(soraViewHolder.soraProgress.getContext(), R.color.gray_text));
            soraViewHolder.progressBar.setProgressBackgroundColor(ContextCompat.getColor(soraViewHolder.soraProgress.getContext(), R.color.gray_text));
        }
        SoraProgress backgroundItem = this.items.get(position);
        // The checks run in order, so completed wins over passed and passed over opened; an entry
        // that is both passed and opened gets passed_color.
        if (backgroundItem.isCompleted()) {
            soraViewHolder.bgLayout.setBackgroundResource(R.color.completed_color);
        } else if (backgroundItem.isPassed()) {
            soraViewHolder.bgLayout.setBackgroundResource(R.color.passed_color);
        } else if (backgroundItem.isOpened()) {
            soraViewHolder.bgLayout.setBackgroundResource(R.color.opened_color);
        } else {
            soraViewHolder.bgLayout.setBackgroundResource(R.color.closed_color);
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Both values are replaced before the redraw, so every rebound row compares keys against the
     * new list. newItems must be a different list object: items is cleared first, so passing it
     * back would leave it empty.
     */
    public final void updateItems(int newKeyCount, List<SoraProgress> newItems) {
        this.keyCount = newKeyCount;
        this.items.clear();
        this.items.addAll(newItems);
        // Tell the observers that the whole data set changed
        this.notifyDataSetChanged();
    }
}
