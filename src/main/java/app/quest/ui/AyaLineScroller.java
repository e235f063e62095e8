/*
 * Scrolls the aya text view so that the first line containing searchText is shown near the top.
 * Each value from the Rx stream triggers one attempt, and the view is looked up on the fragment at
 * that moment. Any exception thrown during the scan is printed and swallowed, so one failed
 * attempt does not end the stream.
 */
package app.quest.ui;

import android.widget.TextView;

import com.welnenix.ghareeb.R;
import com.welnenix.ghareeb.ui.question.QuestionsFragment;

import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class AyaLineScroller<T> implements Consumer<T> {
  public AyaLineScroller(QuestionsFragment fragment, String searchText) {
    this.fragment = fragment;
    this.searchText = searchText;
  }

  @Override
  public void accept(Object tick) {
    try {
      TextView ayaText = (TextView) this.fragment.findCachedView(R.id.aya_text);
      // Text of three lines or fewer is never scrolled, and nothing happens while the view is not
      // cached.
      if (ayaText != null && ayaText.getLineCount() > 3) {
        int lineCount = ayaText.getLineCount();

        for (int index = 0; index < lineCount; ++index) {
          int start = ayaText.getLayout().getLineStart(index);
          int end = ayaText.getLayout().getLineEnd(index);
          String lineText = ayaText.getText().subSequence(start, end).toString();
          String other = this.searchText;
          if (lineText != null) {
            if (other != null) {
              // Matching is case sensitive, and the text is checked one laid-out line at a time,
              // so a phrase that wraps across two lines is not found.
              if (StringsKt.indexOf(lineText, other, 0, false) >= 0) {
                // keep one line above the first matching line visible
                if (index > 0) {
                  index--;
                }

                // For example, a match on line index 4 scrolls to the top of index 3, while a
                // match on index 0 scrolls to the top of index 0.
                int lineTop = ayaText.getLayout().getLineTop(index);
                ayaText.scrollTo(0, lineTop);
                // Only the first matching line counts; later matches are ignored.
                break;
              }
            } else {
              Intrinsics.checkNotNullParameter(other, "other");
              throw null;
            }
          } else {
            Intrinsics.checkNotNullParameter(lineText, "$this$contains");
            throw null;
          }
        }
      }
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  public final String searchText;
  public final QuestionsFragment fragment;

}
