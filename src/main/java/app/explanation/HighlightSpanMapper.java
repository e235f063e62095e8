package app.explanation;

import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.ForegroundColorSpan;

import com.welnenix.ghareeb.R;

import java.util.List;

import app.data.model.Question;

/**
 * Builds spannedText for every question from its ayahText and ghareeb.
 */
public final class HighlightSpanMapper<T, R> implements m.a.s.d_2<T, R> {

    public final ExplanationViewModel viewModel;

    public HighlightSpanMapper(ExplanationViewModel explanationViewModel) {
        this.viewModel = explanationViewModel;
    }

    @Override
    public Object apply(Object obj) {
        List<Question> list = (List) obj;
        // Colors the first occurrence of the ghareeb word inside the ayah text
        for (Question question : list) {
            SpannableString spannableString = new SpannableString(question.ayahText);
            // A start of -1 means ghareeb is absent, and the text is left uncolored.
            int start = o.p.f.e(question.ayahText, question.ghareeb, 0, false, 6);
            if (start >= 0) {
                // The span covers ghareeb exactly; 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE.
                spannableString.setSpan(new ForegroundColorSpan(l.h.c.a.a(this.viewModel.application, R.color.green)), start, question.ghareeb.length() + start, 17);
            }
            SpannedString valueOf = SpannedString.valueOf(spannableString);
            question.spannedText = valueOf;
        }
        // The same list comes back, with each question changed in place.
        return list;
    }
}
