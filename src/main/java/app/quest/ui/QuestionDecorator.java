/*
 * Prepares each loaded question for display by shuffling its answers into a new list and colouring
 * the reference inside the title green. It then wraps the title between two one-character marks
 * drawn in the bundled font and stores the result in spannedText. The input list itself is changed
 * in place and returned, which fits a map step between loading and consuming.
 */
package app.quest.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;

import java.util.Collections;
import java.util.List;

import app.data.model.Answer;
import app.data.model.Question;
import app.progress2.QuestionWithAnswers;
import app.util.CustomTypefaceSpan;
import io.reactivex.functions.Function;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class QuestionDecorator implements Function<List<QuestionWithAnswers>, List<QuestionWithAnswers>> {
  @Override
  public List<QuestionWithAnswers> apply(List<QuestionWithAnswers> input) {
    if (input != null) {
      Context appContext = this.viewModel.application.getApplicationContext();
      // The font is loaded once per call; in a restricted context no font is loaded and the marks
      // get a null typeface.
      Typeface fontTypeface = appContext.isRestricted() ? null : ResourcesCompat.getFont(appContext, com.welnenix.ghareeb.R.font.aqf_bsml);


      for (QuestionWithAnswers item : input) {
        List<Answer> answers = item.getAnswers();
        if (answers == null) {
          // A question with a null answers list throws NullPointerException and stops decorating
          // the remaining items.
          Intrinsics.checkNotNullParameter(answers, "$this$shuffled");
          throw null;
        }

        // toMutableList copies the answers first, so the shuffle reorders the new list and not the
        // one that was loaded.
        List shuffled = CollectionsKt.toMutableList(answers);
        Collections.shuffle(shuffled);
        item.setAnswers(shuffled);
        SpannableString title = new SpannableString(item.getQuestion().title);
        // Only the first occurrence of reference is coloured green, and nothing is coloured if it
        // is absent. For example, title "abc ref" with reference "ref" colours 4 to 7.
        int referenceStart = StringsKt.indexOf(item.getQuestion().title, item.getQuestion().reference, 0, false);
        if (referenceStart >= 0) {
          int referenceEnd = referenceStart + item.getQuestion().reference.length();
          // The green span starts at referenceStart and ends just before referenceEnd.
          title.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this.viewModel.application, com.welnenix.ghareeb.R.color.green)), referenceStart, referenceEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }


        SpannableString start = new SpannableString("\uFB59");
        // Each mark gets the font span over its whole length, so the bundled font applies to the
        // marks and not to the title text.
        start.setSpan(new CustomTypefaceSpan("", fontTypeface), 0, start.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableString end = new SpannableString("\uFB58");
        end.setSpan(new CustomTypefaceSpan("", fontTypeface), 0, end.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        Question question = item.getQuestion();
        // The title follows a one-character mark, so its spans shift by one: a reference at 4 to 7
        // in the title ends up at 5 to 8.
        SpannedString spanned = SpannedString.valueOf(builder.append(start).append(title).append(end));

        Intrinsics.checkExpressionValueIsNotNull(spanned, "SpannedString.valueOf(\n …et)\n                    )");
        // SpannedString.valueOf stores a fixed copy of the built text, so the builder is not kept.
        question.spannedText = spanned;

      }

      // The same list object comes back, with its items changed.
      return input;
    } else {
      Intrinsics.checkNotNullParameter(input, "it");
      throw null;
    }
  }

  public QuestionDecorator(QuizViewModel viewModel) {
    this.viewModel = viewModel;
  }

  public final QuizViewModel viewModel;
}
