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

/**
 * Shows each question's ayah with its highlight and its explanation, in list order.
 */
public final class AnswerAdapter extends RecyclerView.Adapter<AnswerAdapter.AnswerViewHolder> {
    public final List<Question> questions;

    public static final class AnswerViewHolder extends RecyclerView.ViewHolder {
        public AnswerViewHolder(View view) {
            super(view);
        }

    }

    public AnswerAdapter(List<Question> list) {
        // The list is held by reference, so changes to it are shown only after the adapter is
        // notified.
        this.questions = list;
    }

    @Override
    public int getItemCount() {
        return this.questions.size();
    }

    @Override
    public void onBindViewHolder(AnswerViewHolder holder, int i) {
        final Question question = this.questions.get(i);

        Context context = holder.itemView.getContext();
        // hint names a font file under AQF_HA in the assets, e.g. "x" becomes "AQF_HA/x.ttf".
        String s = "AQF_HA/" + question.hint + ".ttf";
        // createFromAsset throws when the file is missing, and the font is loaded again on every
        // bind.
        Typeface createFromAsset = Typeface.createFromAsset(context.getAssets(), s);

        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.aya_text)).setTypeface(createFromAsset);

        View view2 = holder.itemView;
        TextView textView = (TextView) view2.findViewById(R.id.aya_text);
        // spannedText is used rather than title so the colored span is shown.
        textView.setText(question.spannedText);

        View view3 = holder.itemView;
        TextView textView2 = (TextView) view3.findViewById(R.id.aya_explanation);
        textView2.setText(question.explanation);
    }

    @Override
    public AnswerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.explanation_item, viewGroup, false);
        return new AnswerViewHolder(inflate);
    }
}
