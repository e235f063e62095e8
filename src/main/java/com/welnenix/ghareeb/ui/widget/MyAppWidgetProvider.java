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

import m.a.l_2;
import m.a.p.a.a;

import o.k.b.e;
import o.k.b.h;

public final class MyAppWidgetProvider extends AppWidgetProvider {

    public static final int REQUEST_CODE = 0;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] intArray) {

        // There may be multiple widgets active, so update all of them
        super.onUpdate(context, appWidgetManager, intArray);
        // A null id array updates nothing.
        if (intArray != null) {
            for (int i : intArray) {
                int appWidgetId = i;
                // These checks run only when the array has at least one id. "throw null" raises a
                // NullPointerException.
                if (context == null) {
                    e.e();
                    throw null;
                } else if (appWidgetManager == null) {
                    e.e();
                    throw null;
                } else {
                    RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.app_widget_layout);

                    Intent intent = new Intent(context, MainActivity.class);
                    // Every widget uses request code 0 and the same MainActivity intent, so all
                    // widgets share one PendingIntent.
                    PendingIntent pendingIntent =
                            PendingIntent.getActivity(context, REQUEST_CODE, intent, 0);
                    remoteViews.setOnClickPendingIntent(R.id.widget_parent_layout, pendingIntent);

                    // The same holder goes to both handlers. They therefore see the value stored
                    // in g once d(...) returns, not the null set just before.
                    final h compositeDisposableRef = new h<>();
                    compositeDisposableRef.g = null;
                    // Each widget id gets its own RemoteViews and its own chain, so a failure
                    // affects only that widget.
                    compositeDisposableRef.g = l_2.a(new RandomQuestionSource<>(context))
                            .g(m.a.v.a.c)
                            .b(new QuestionTextSpanner<>(context))
                            .c(a.a())
                            .d(new WidgetUpdater<>(this, remoteViews, context, appWidgetManager, appWidgetId, compositeDisposableRef),
                                    new WidgetErrorHandler<>(compositeDisposableRef));
                }
            }
        }
    }

}
