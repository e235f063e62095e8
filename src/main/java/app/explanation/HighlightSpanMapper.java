package app.explanation;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.welnenix.ghareeb.R;

import java.util.List;

import app.data.model.Question;

/**
 * Builds spannedText for every question from its title and reference.
 */
public final class HighlightSpanMapper<T, R> implements io.reactivex.functions.Function<T, R> {

    public final ExplanationViewModel viewModel;

    public HighlightSpanMapper(ExplanationViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public Object apply(Object value) {
        List<Question> questions = (List) value;
        // Colors the first occurrence of the ghareeb word inside the ayah text
        for (Question question : questions) {
            SpannableString spannableString = new SpannableString(question.title);
            // A start of -1 means reference is absent, and the text is left uncolored.
            int start = kotlin.text.StringsKt.indexOf(question.title, question.reference, 0, false);
            if (start >= 0) {
                // The span covers reference exactly.
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this.viewModel.application, com.welnenix.ghareeb.R.color.green)), start, question.reference.length() + start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            question.spannedText = SpannedString.valueOf(spannableString);
        }
        // The same list comes back, with each question changed in place.
        return questions;
    }
}
