/*
 * Fills every widget instance being updated with a random question and makes a tap open the main
 * activity. For each id it builds fresh RemoteViews, sets the click intent, then runs an Rx chain:
 * RandomQuestionSource supplies the value on the io scheduler, QuestionTextSpanner maps it, and
 * WidgetUpdater receives the result on the main thread, with WidgetErrorHandler taking failures.
 */
package com.welnenix.ghareeb.ui.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.welnenix.ghareeb.R;
import com.welnenix.ghareeb.ui.main.MainActivity;

import app.question.source.QuestionTextSpanner;
import app.question.source.RandomQuestionSource;
import app.question.source.WidgetErrorHandler;
import app.question.source.WidgetUpdater;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class MyAppWidgetProvider extends AppWidgetProvider {

    /**
     * Every widget uses this code with the same MainActivity intent, so getActivity hands back one
     * matching PendingIntent shared by all of them.
     */
    public static final int REQUEST_CODE = 0;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {

        // There may be multiple widgets active, so update all of them
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // A null id array means there is nothing to update.
        if (appWidgetIds != null) {
            for (int appWidgetId : appWidgetIds) {
                // A null context or manager throws at the first widget, before any view is built.
                if (context == null) {
                    Intrinsics.throwNpe();
                    throw null;
                } else if (appWidgetManager == null) {
                    Intrinsics.throwNpe();
                    throw null;
                } else {
                    RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.app_widget_layout);

                    Intent intent = new Intent(context, MainActivity.class);
                    PendingIntent pendingIntent =
                            PendingIntent.getActivity(context, REQUEST_CODE, intent, 0);
                    remoteViews.setOnClickPendingIntent(R.id.widget_parent_layout, pendingIntent);

                    // The same holder goes to both handlers. They therefore see the value stored
                    // in element once subscribe(...) returns, not the null set just before.
                    final Ref.ObjectRef disposableHolder = new Ref.ObjectRef<>();
                    disposableHolder.element = null;
                    // Because observeOn comes after map, both the question source and the mapping
                    // run on the io thread; only the two handlers run on the main thread.
                    disposableHolder.element = Single.create(new RandomQuestionSource<>(context))
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .map(new QuestionTextSpanner<>(context))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new WidgetUpdater<>(this, remoteViews, context, appWidgetManager, appWidgetId, disposableHolder),
                                    new WidgetErrorHandler<>(disposableHolder));
                }
            }
        }
    }

}
