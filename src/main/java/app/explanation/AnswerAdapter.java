/*
 * Shows each question's ayah and explanation as one RecyclerView row. onCreateViewHolder inflates
 * explanation_item, and onBindViewHolder fills its aya_text with the question's spanned text in a
 * font chosen by the question's hint, and its aya_explanation with the explanation.
 */
package app.explanation;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnenix.ghareeb.R;

import java.util.List;

import app.data.model.Question;

public final class AnswerAdapter extends RecyclerView.Adapter<AnswerAdapter.AnswerViewHolder> {
    /**
     * Held as passed, not copied; the item count and each bind read it directly, so a change to it
     * needs a notify call on the adapter before it shows.
     */
    public final List<Question> questions;

    /**
     * Keeps only the row view; each bind finds the text views again by id.
     */
    public static final class AnswerViewHolder extends RecyclerView.ViewHolder {
        public AnswerViewHolder(View view) {
            super(view);
        }

    }

    public AnswerAdapter(List<Question> questions) {
        this.questions = questions;
    }

    @Override
    public int getItemCount() {
        return this.questions.size();
    }

    @Override
    public void onBindViewHolder(AnswerViewHolder holder, int position) {
        final Question question = this.questions.get(position);

        Context context = holder.itemView.getContext();
        // hint names a font file under AQF_HA in the assets, e.g. "x" becomes "AQF_HA/x.ttf".
        String fontPath = "AQF_HA/" + question.hint + ".ttf";
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontPath);

        ((TextView) holder.itemView.findViewById(R.id.aya_text)).setTypeface(typeface);

        TextView ayaText = holder.itemView.findViewById(R.id.aya_text);
        // spannedText is used rather than title so the colored span is shown.
        ayaText.setText(question.spannedText);

        TextView explanationText = holder.itemView.findViewById(R.id.aya_explanation);
        explanationText.setText(question.explanation);
    }

    @Override
    public AnswerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches rows itself; parent is still passed
        // so the layout params of the root apply.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.explanation_item, parent, false);
        return new AnswerViewHolder(itemView);
    }
}
