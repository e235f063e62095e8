/*
 * Fills one home-screen widget from a QuestionAndSora. The reference word is drawn in the
 * question's font, in green, into a tight bitmap. The sora and aya label and the summary are set
 * as text, the RemoteViews are pushed to AppWidgetManager, and then the subscription in the shared
 * holder is disposed, so only the first value updates the widget.
 */
package app.question.source;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.RemoteViews;

import com.welnenix.ghareeb.R;
import com.welnenix.ghareeb.ui.widget.MyAppWidgetProvider;

import java.util.Arrays;

import app.progress2.QuestionAndSora;

import kotlin.jvm.internal.Ref;

public final class WidgetUpdater<T> implements io.reactivex.functions.Consumer {
    public final Context context;
    public final Ref.ObjectRef disposableHolder;
    public final AppWidgetManager manager;
    public final MyAppWidgetProvider provider;
    public final RemoteViews views;
    public final int widgetId;

    public WidgetUpdater(MyAppWidgetProvider provider, RemoteViews views, Context context, AppWidgetManager manager, int widgetId, Ref.ObjectRef disposableHolder) {
        this.provider = provider;
        this.views = views;
        this.context = context;
        this.manager = manager;
        this.widgetId = widgetId;
        this.disposableHolder = disposableHolder;
    }

    @Override
    public void accept(Object value) {
        QuestionAndSora questionAndSora = (QuestionAndSora) value;
        String reference = questionAndSora.getQuestion().reference;
        int color = androidx.core.content.ContextCompat.getColor(this.context, R.color.green);
        Resources resources = this.context.getResources();
        // 24sp is converted to pixels with the display metrics, so the drawn word follows the
        // user's font scale.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24.0f, resources.getDisplayMetrics());
        String fontPath = new StringBuilder("AQF_HA/").append(questionAndSora.getQuestion().hint).append(".ttf").toString();
        // Render the word as a bitmap so it can be drawn with the aya font inside the widget
        Typeface typeface = Typeface.createFromAsset(this.context.getAssets(), fontPath);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setTypeface(typeface);
        paint.setTextSize(textSize);
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.LEFT);
        // ascent() is negative because it lies above the baseline, so its negation is the distance
        // from the bitmap top to the baseline.
        float baseline = -paint.ascent();
        float textWidth = paint.measureText(reference);
        Resources paddingResources = this.context.getResources();
        // The width is 10dp plus the measured text width, truncated. The height is descent plus
        // the ascent depth, rounded: with ascent -22.3 and descent 6.1, the height is (int)(28.9),
        // which is 28.
        Bitmap bitmap = Bitmap.createBitmap((int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f, paddingResources.getDisplayMetrics())
                + textWidth), (int) (paint.descent() + baseline + 0.5f), Bitmap.Config.ARGB_8888);
        // Drawing at x 0 leaves the 10dp extra width as empty space on the right.
        new Canvas(bitmap).drawText(reference, 0.0f, baseline, paint);
        this.views.setImageViewBitmap(R.id.widget_image_ghareeb, bitmap);
        String soraAyaFormat = this.context.getString(R.string.sora_aya_num);
        // The format gets the sora's formatted name and then the aya number as a string; copyOf
        // just reproduces the two-element argument array.
        String soraAyaText = String.format(soraAyaFormat, Arrays.copyOf(new Object[]{questionAndSora.getSora().formatName(), String.valueOf(questionAndSora.getQuestion().ayaNum)}, 2));
        this.views.setTextViewText(R.id.widget_tv_sora, soraAyaText);
        this.views.setTextViewText(R.id.widget_tv_explanation, questionAndSora.getQuestion().summary);
        // None of the view changes reach the widget until this call.
        this.manager.updateAppWidget(this.widgetId, this.views);
        // Disposing here makes the stream single-shot; a null holder skips it.
        io.reactivex.disposables.Disposable disposable = (io.reactivex.disposables.Disposable) this.disposableHolder.element;
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
