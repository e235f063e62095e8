/*
 * Sends an update broadcast for widget id 7 and inspects the view that Robolectric's widget
 * manager built for it. The shown explanation is looked up in the sample database to derive the
 * sora label the widget should show. The image must have a drawable, and tapping the widget must
 * start MainActivity. FontHeightPaint is registered through @Config so that text drawn for the
 * widget has a real height.
 */
package com.welnenix.ghareeb.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnenix.ghareeb.R;
import com.welnenix.ghareeb.TestSupport;
import com.welnenix.ghareeb.model.db.AppDatabase;
import com.welnenix.ghareeb.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPaint;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MyAppWidgetProviderTest.FontHeightPaint.class)
public class MyAppWidgetProviderTest {

    /**
     * Robolectric's legacy graphics (the only mode with a native runtime on every host) gives a
     * font no ascent or descent, so the word's bitmap would have no height; these stand in.
     */
    @Implements(Paint.class)
    public static class FontHeightPaint extends ShadowPaint {
        @Implementation
        protected static float nAscent(long paintPtr) {
            // Ascent is negative because it lies above the baseline; the text height is descent
            // minus ascent, 8 − (−28) = 36.
            return -28f;
        }

        @Implementation
        protected static float nDescent(long paintPtr) {
            return 8f;
        }
    }

    @Test
    public void updateShowsASampleQuestionWithItsSoraAndATapOpensTheApp() {
        Context context = TestSupport.reset();
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        ComponentName provider = new ComponentName(context, MyAppWidgetProvider.class);
        // Binding id 7 to this provider lets the update reach it and the built view be kept for
        // that id.
        shadowOf(manager).bindAppWidgetId(7, provider);

        context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{7}));

        // The update may finish after the broadcast returns, so the test polls for the view.
        assertTrue(TestSupport.waitUntil(10, () -> shadowOf(manager).getViewFor(7) != null));
        View widget = shadowOf(manager).getViewFor(7);
        String explanation = ((TextView) widget.findViewById(R.id.widget_tv_explanation)).getText().toString();
        // Maps the shown explanation back to its sora name and aya number. If several questions
        // share the text, the first row is used.
        try (Cursor row = AppDatabase.getInstance(context).getOpenHelper().getReadableDatabase().query(
                "select s.name, q.aya_num from question q join sora_info s on s.sora_num = q.sora_num"
                        + " where q.explanation = ?", new Object[]{explanation})) {
            assertTrue("no sample question explains: " + explanation, row.moveToFirst());
            // The expected label is sora_aya_num filled with the sora name and aya number from
            // that row.
            assertEquals(String.format(context.getString(R.string.sora_aya_num), row.getString(0), row.getString(1)),
                    ((TextView) widget.findViewById(R.id.widget_tv_sora)).getText().toString());
        }
        assertNotNull(((ImageView) widget.findViewById(R.id.widget_image_ghareeb)).getDrawable());

        // Clicking the parent layout fires the pending intent set on it.
        widget.findViewById(R.id.widget_parent_layout).performClick();

        Intent started = TestSupport.nextStartedActivity(2);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }
}
