/*
 * Fills the explanation screen from each list of questions the LiveData emits. It sets a header
 * with the sora's formatted name and the question count, then installs a fresh AnswerAdapter for
 * that list.
 */
package com.welnenix.ghareeb.ui.explanation;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnenix.ghareeb.R;

import app.data.model.SoraInfo;
import app.explanation.AnswerAdapter;

import java.util.List;

import androidx.lifecycle.Observer;

public final class ExplanationObserver<T> implements Observer {
    public final SoraInfo soraInfo;
    public final ExplanationFragment fragment;

    @Override
    public void onChanged(Object value) {
        List questions = (List) value;

        // Views come from the fragment's cache, so this depends on the fragment's view existing
        // when a value arrives.
        TextView soraInfoText = (TextView) fragment.findCachedViewById(R.id.sora_info_text);
        String format = fragment.getString(R.string.explanation_sora_info);
        // The count is passed as a string; a list of 12 questions puts "12" into the format's
        // second argument, after the formatted sora name.
        soraInfoText.setText(String.format(format, soraInfo.formatName(), String.valueOf(questions.size())));

        RecyclerView explanationRecyclerView = (RecyclerView) fragment.findCachedViewById(R.id.explanationRecyclerView);
        explanationRecyclerView.setAdapter(new AnswerAdapter(questions));
    }

    public ExplanationObserver(SoraInfo soraInfo, ExplanationFragment fragment) {
        this.soraInfo = soraInfo;
        this.fragment = fragment;
    }
}
