/*
 * Opens the explanation screen from the main activity and reads it back: the sora info line and
 * every aya row, bound one at a time through the adapter. The button gets its listener only once
 * the main screen has loaded, so the test waits for that before clicking, then waits for both the
 * navigation and the adapter. The first row's text must carry one green ForegroundColorSpan over
 * exactly the explained word.
 */
package com.welnenix.ghareeb.ui.explanation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.welnenix.ghareeb.R;
import com.welnenix.ghareeb.TestSupport;
import com.welnenix.ghareeb.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExplanationFragmentTest {

    @Test
    public void theOpenedSorasExplanationListsItsAyatInOrderWithTheWordMarked() {
        Context context = TestSupport.reset();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View button = activity.findViewById(R.id.explanation);
        // A click before the listener is set would do nothing.
        assertTrue(TestSupport.waitUntil(10, button::hasOnClickListeners));

        button.performClick();

        // Both conditions are waited for, so the list is never read before its adapter exists.
        assertTrue(TestSupport.waitUntil(10, () -> Navigation.findNavController(activity, R.id.nav_host_fragment)
                .getCurrentDestination().getId() == R.id.explanationFragment
                && ((RecyclerView) activity.findViewById(R.id.explanationRecyclerView)).getAdapter() != null));
        // The format takes the sora name and its count as a string, here 8, which matches the
        // eight rows checked below.
        assertEquals(String.format(context.getString(R.string.explanation_sora_info), "الفاتحة", "8"),
                ((TextView) activity.findViewById(R.id.sora_info_text)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.explanationRecyclerView);
        List<String> ayat = new ArrayList<>();
        Spanned first = null;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // A fresh holder for each position reads every row, visible or not.
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(row, i);
            CharSequence aya = ((TextView) row.itemView.findViewById(R.id.aya_text)).getText();
            ayat.add(aya.toString());
            if (i == 0) {
                // Kept as a Spanned so its marks can be checked after the loop.
                first = (Spanned) aya;
                assertEquals("العالمين: كل ما سوى الله من الخلق",
                        ((TextView) row.itemView.findViewById(R.id.aya_explanation)).getText().toString());
            }
        }
        String aya7 = "صراط الذين أنعمت عليهم غير المغضوب عليهم ولا الضالين";
        // The expected list holds two repeated rows, so duplicates must be kept and the order
        // matches exactly, not just the set of rows.
        assertEquals(List.of("الحمد لله رب العالمين", "الرحمن الرحيم", "مالك يوم الدين", "إياك نعبد وإياك نستعين",
                "اهدنا الصراط المستقيم", "اهدنا الصراط المستقيم", aya7, aya7), ayat);
        ForegroundColorSpan[] marks = first.getSpans(0, first.length(), ForegroundColorSpan.class);
        assertEquals(1, marks.length);
        // The span must start and end exactly at the word, not cover the whole aya.
        assertEquals("العالمين", first.subSequence(first.getSpanStart(marks[0]), first.getSpanEnd(marks[0])).toString());
        assertEquals(context.getColor(R.color.green), marks[0].getForegroundColor());
    }
}
