package app.main.stage;

import android.graphics.PorterDuff;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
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
import com.akexorcist.roundcornerprogressbar.common.BaseRoundCornerProgressBar;
import com.welnenix.ghareeb.R;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Binds SoraProgress items to cards of a fixed width. keyCount decides which locked items respond
 * to a click.
 */
public final class SoraAdapter extends RecyclerView.Adapter {
    /**
     * Compared with each locked item's getKeysToOpen when binding; a new value shows only on cards
     * bound after it changes.
     */
    public int keyCount;
    public final int itemWidth;
    public List<SoraProgress> items;
    public Function1<? super Integer, Unit> onItemClick;

    /**
     * Looks up every child view once per inflated card, so binding does not repeat findViewById.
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
            this.soraProgress = (TextView) view.findViewById(R.id.sora_progress);
            this.soraName = (TextView) view.findViewById(R.id.sora_name);
            this.progressText = (TextView) view.findViewById(R.id.progressText);
            this.progressBar = (RoundCornerProgressBar) view.findViewById(R.id.progressBar);
            this.soraPartText = (TextView) view.findViewById(R.id.sora_part_text);
            this.soraPartNum = (TextView) view.findViewById(R.id.sora_part_num);
            this.soraPartNumCircle = (ConstraintLayout) view.findViewById(R.id.sora_part_num_circle);
            this.ghareebText = (TextView) view.findViewById(R.id.ghareeb_text);
            this.bgLayout = (ConstraintLayout) view.findViewById(R.id.bgLayout);
            this.keyLayout = (ConstraintLayout) view.findViewById(R.id.keyLayout);
            this.keyCountText = (TextView) view.findViewById(R.id.keyCountText);
            this.keyText = (TextView) view.findViewById(R.id.keyText);
            this.keyImage = (ImageView) view.findViewById(R.id.keyImageView);
        }
    }

    /**
     * The list is kept by reference, and updateItems clears and refills that same object, so the
     * caller's list changes with it.
     */
    public SoraAdapter(int i, List<SoraProgress> list, int i2) {
        this.keyCount = i;
        this.items = list;
        this.itemWidth = i2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with the parent but without attaching gives the view layout params of the
        // parent's type, and leaves attaching to the RecyclerView.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sora_item, viewGroup, false);
        ViewGroup.LayoutParams layoutParams = inflate.getLayoutParams();
        // Overrides the width from the layout file on every new card.
        layoutParams.width = this.itemWidth;
        inflate.setLayoutParams(layoutParams);
        return new SoraViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Holders are reused across positions, so both branches below set visibility and colours
        // explicitly; anything left unset keeps the previous item's state.
        SoraViewHolder soraViewHolder = (SoraViewHolder) viewHolder;
        SoraProgress soraProgress = this.items.get(i);
        if (soraProgress.isOpened()) {
            TextView soraProgress2 = soraViewHolder.soraProgress;
            soraProgress2.setVisibility(View.VISIBLE);

            ConstraintLayout keyLayout = soraViewHolder.keyLayout;
            keyLayout.setVisibility(View.GONE);
            soraViewHolder.bgLayout.setOnClickListener(null);

        } else {
            // Locked: show how many keys are needed to open it
            TextView soraProgress3 = soraViewHolder.soraProgress;
            soraProgress3.setVisibility(View.GONE);
            ConstraintLayout keyLayout = soraViewHolder.keyLayout;
            keyLayout.setVisibility(View.VISIBLE);
            TextView keyCountText = soraViewHolder.keyCountText;
            keyCountText.setText("x" + soraProgress.getKeysToOpen());
            // The item can be opened once enough keys are held. For example, 3 keys against 3
            // needed is enough.
            if (this.keyCount >= soraProgress.getKeysToOpen()) {
                TextView keyText = soraViewHolder.keyText;
                TextView keyCountText2 = soraViewHolder.keyCountText;
                keyText.setTextColor(ContextCompat.getColor(keyCountText2.getContext(), R.color.blue));
                TextView keyCountText1 = soraViewHolder.keyCountText;
                keyCountText1.setTextColor(ContextCompat.getColor(keyCountText1.getContext(), R.color.blue));
                ImageView keyImage = soraViewHolder.keyImage;
                // Removes a gray tint that a reused holder may still carry from an item the keys
                // could not open.
                keyImage.setColorFilter(null);
                ConstraintLayout bgLayout = soraViewHolder.bgLayout;
                // The handler gets the adapter position, the holder and this adapter.
                ButtonSoundHelper.setSoundClickListener(bgLayout, R.raw.button_sound, new HideKeyClickHandler(this, soraViewHolder, i));
            } else {
                TextView keyText2 = soraViewHolder.keyText;
                TextView keyCountText3 = soraViewHolder.keyCountText;
                keyText2.setTextColor(ContextCompat.getColor(keyCountText3.getContext(), R.color.gray_text));
                TextView keyCountText4 = soraViewHolder.keyCountText;
                keyCountText4.setTextColor(ContextCompat.getColor(keyCountText4.getContext(), R.color.gray_text));
                ImageView keyImage2 = soraViewHolder.keyImage;
                TextView keyCountText5 = soraViewHolder.keyCountText;
                keyImage2.setColorFilter(ContextCompat.getColor(keyCountText5.getContext(), R.color.gray_text), PorterDuff.Mode.SRC_IN);
                ConstraintLayout constraintLayout = soraViewHolder.bgLayout;
                // Without enough keys, a tap plays a different sound and goes to
                // NoOpClickListener.
                ButtonSoundHelper.setSoundClickListener(constraintLayout, R.raw.closed_chest, NoOpClickListener.INSTANCE);
            }
        }
        // Zero questions shows 0 and never divides by zero. Otherwise the float result is cut to
        // an integer, for example 7 of 9 gives 77.77 and shows 77.
        int i2 = 0;
        if (((SoraProgress) this.items.get(i)).getQuestionCount() > 0) {
            i2 = (int) (((float) ((SoraProgress) this.items.get(i)).getAnswerCount()) / ((float) ((SoraProgress) this.items.get(i)).getQuestionCount()) * 100.0f);
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        SpannableString spannableString = new SpannableString("%");
        // Only the percent sign is drawn at half size. 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE.
        spannableString.setSpan(new RelativeSizeSpan(0.5f), 0, 1, 17);
        TextView soraProgress4 = soraViewHolder.soraProgress;
        soraProgress4.setText(spannableStringBuilder.append((CharSequence) String.valueOf(i2)).append((CharSequence) spannableString));
        TextView progressText2 = soraViewHolder.progressText;
        SpannableStringBuilder spannableStringBuilder2 = new SpannableStringBuilder();
        // Text is the question count, a single backslash, then the answer count, for example 20\5
        // for 5 answered out of 20.
        spannableStringBuilder2.append(soraProgress.getQuestionCount() + "\\");
        String valueOf = String.valueOf(soraProgress.getAnswerCount());
        SpannableString spannableString2 = new SpannableString(valueOf);
        TextView progressText3 = soraViewHolder.progressText;
        // The span covers every digit of the answer count. It is yellow for opened items and gray
        // for the rest.
        spannableString2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(progressText3.getContext(), soraProgress.isOpened() ? R.color.yellow : R.color.gray_text)), 0, String.valueOf(soraProgress.getAnswerCount()).length(), 17);
        spannableStringBuilder2.append((CharSequence) spannableString2);
        progressText2.setText(spannableStringBuilder2);
        BaseRoundCornerProgressBar progressBar = soraViewHolder.progressBar;
        // Bar maximum and progress are the raw question and answer counts, not the rounded
        // percentage.
        progressBar.setMax((float) soraProgress.getQuestionCount());
        BaseRoundCornerProgressBar progressBar2 = soraViewHolder.progressBar;
        progressBar2.setProgress((float) soraProgress.getAnswerCount());
        String str = soraProgress.getSora().label;
        // When glyph is null the name view keeps the text it already had.
        if (str != null) {
            TextView soraName = soraViewHolder.soraName;
            soraName.setText(str);
        }

        TextView soraPartText = soraViewHolder.soraPartText;
        soraPartText.setText(soraProgress.getSora().partText);
        TextView soraPartNum = soraViewHolder.soraPartNum;
        soraPartNum.setText(String.valueOf(soraProgress.getSora().partNum));
        SoraProgress soraProgress6 = this.items.get(i);
        // Colours follow the opened state. Only the part number also depends on completion: yellow
        // when completed, green otherwise.
        if (soraProgress6.isOpened()) {
            TextView soraProgress7 = soraViewHolder.soraProgress;
            soraProgress7.setTextColor(ContextCompat.getColor(soraProgress7.getContext(), R.color.white));
            TextView progressText4 = soraViewHolder.progressText;
            TextView soraProgress8 = soraViewHolder.soraProgress;
            progressText4.setTextColor(ContextCompat.getColor(soraProgress8.getContext(), R.color.white));
            TextView soraPartNum2 = soraViewHolder.soraPartNum;
            TextView soraProgress9 = soraViewHolder.soraProgress;
            soraPartNum2.setTextColor(ContextCompat.getColor(soraProgress9.getContext(), soraProgress6.isCompleted() ? R.color.yellow : R.color.green));
            soraViewHolder.soraPartNumCircle.setBackgroundResource(R.drawable.white_circle);
            TextView soraPartText2 = soraViewHolder.soraPartText;
            TextView soraProgress10 = soraViewHolder.soraProgress;
            soraPartText2.setTextColor(ContextCompat.getColor(soraProgress10.getContext(), R.color.white));
            TextView ghareebText = soraViewHolder.ghareebText;
            TextView soraProgress11 = soraViewHolder.soraProgress;
            ghareebText.setTextColor(ContextCompat.getColor(soraProgress11.getContext(), R.color.white));
            TextView soraName = soraViewHolder.soraName;
            TextView soraProgress12 = soraViewHolder.soraProgress;
            soraName.setTextColor(ContextCompat.getColor(soraProgress12.getContext(), R.color.white));
            BaseRoundCornerProgressBar progressBar3 = soraViewHolder.progressBar;
            TextView soraProgress13 = soraViewHolder.soraProgress;
            progressBar3.setProgressBackgroundColor(ContextCompat.getColor(soraProgress13.getContext(), R.color.white));
        } else {
            // Locked cards use gray text. Only the part number uses gray_bg, over a gray circle.
            TextView soraProgress14 = soraViewHolder.soraProgress;
            soraProgress14.setTextColor(ContextCompat.getColor(soraProgress14.getContext(), R.color.gray_text));
            TextView progressText5 = soraViewHolder.progressText;
            TextView soraProgress15 = soraViewHolder.soraProgress;
            progressText5.setTextColor(ContextCompat.getColor(soraProgress15.getContext(), R.color.gray_text));
            TextView soraPartNum3 = soraViewHolder.soraPartNum;
            TextView soraProgress16 = soraViewHolder.soraProgress;
            soraPartNum3.setTextColor(ContextCompat.getColor(soraProgress16.getContext(), R.color.gray_bg));
            soraViewHolder.soraPartNumCircle.setBackgroundResource(R.drawable.gray_text_circle);
            TextView soraPartText3 = soraViewHolder.soraPartText;
            TextView soraProgress17 = soraViewHolder.soraProgress;
            soraPartText3.setTextColor(ContextCompat.getColor(soraProgress17.getContext(), R.color.gray_text));
            TextView ghareebText2 = soraViewHolder.ghareebText;
            TextView soraProgress18 = soraViewHolder.soraProgress;
            ghareebText2.setTextColor(ContextCompat.getColor(soraProgress18.getContext(), R.color.gray_text));
            TextView soraName2 = soraViewHolder.soraName;
            TextView soraProgress19 = soraViewHolder.soraProgress;
            soraName2.setTextColor(ContextCompat.getColor(soraProgress19.getContext(), R.color.gray_text));
            BaseRoundCornerProgressBar progressBar4 = soraViewHolder.progressBar;
            TextView soraProgress20 = soraViewHolder.soraProgress;
            progressBar4.setProgressBackgroundColor(ContextCompat.getColor(soraProgress20.getContext(), R.color.gray_text));
        }
        // Background priority is completed, then passed, then opened; the closed colour is used
        // only when none of these hold.
        SoraProgress soraProgress21 = (SoraProgress) this.items.get(i);
        if (soraProgress21.isCompleted()) {
            soraViewHolder.bgLayout.setBackgroundResource(R.color.completed_color);
        } else if (soraProgress21.isPassed()) {
            soraViewHolder.bgLayout.setBackgroundResource(R.color.passed_color);
        } else if (soraProgress21.isOpened()) {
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
     * Replaces the contents in place. Clearing comes first, so passing this adapter's own list
     * leaves it empty. The full change notice rebinds every card, so the new key count reaches the
     * locked ones.
     */
    public final void updateItems(int i, List<SoraProgress> list) {
        this.keyCount = i;
        this.items.clear();
        this.items.addAll(list);
        // Tell the observers that the whole data set changed
        this.notifyDataSetChanged();
    }
}
