/*
 * Turns a QuestionAndSora into styled text for its question and is meant to be used as an RxJava
 * mapping step. The whole title gets a typeface loaded from the app assets, and the first
 * occurrence of the reference inside the title is colored green. The result is stored on the
 * question's spannedText, and the same input object is returned.
 */
package app.question.source;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.ForegroundColorSpan;

import app.data.model.Question;
import app.progress2.QuestionAndSora;
import app.util.CustomTypefaceSpan;

import kotlin.text.StringsKt;

public final class QuestionTextSpanner<T, R> implements io.reactivex.functions.Function<T, R> {
    public final Context context;

    @Override
    public R apply(T value) {
        QuestionAndSora questionAndSora = (QuestionAndSora) value;
        SpannableString spannableString = new SpannableString(questionAndSora.getQuestion().title);
        // The asset path is "AQF_HA/" + hint + ".ttf", so a hint of p3 loads AQF_HA/p3.ttf; the
        // span covers the full title.
        spannableString.setSpan(new CustomTypefaceSpan("", Typeface.createFromAsset(this.context.getAssets(), new StringBuilder("AQF_HA/").append(questionAndSora.getQuestion().hint).append(".ttf").toString())), 0, questionAndSora.getQuestion().title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        String reference = questionAndSora.getQuestion().reference;
        // The search is case-sensitive and starts at index 0, so only the first match is found; -1
        // means no match and no color span.
        int start = StringsKt.indexOf(questionAndSora.getQuestion().title, reference, 0, false);
        if (start >= 0) {
            // The end index is exclusive: a reference of length 4 found at 7 colors characters 7
            // to 10.
            int end = reference.length() + start;
            spannableString.setSpan(new ForegroundColorSpan(androidx.core.content.ContextCompat.getColor(this.context, com.welnenix.ghareeb.R.color.green)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        Question question = questionAndSora.getQuestion();
        question.spannedText = SpannedString.valueOf(spannableString);
        // The returned object is the input itself, mutated, under an unchecked cast to R.
        return (R) questionAndSora;
    }

    public QuestionTextSpanner(Context context) {
        this.context = context;
    }
}
