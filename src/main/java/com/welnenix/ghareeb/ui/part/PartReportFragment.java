package com.welnenix.ghareeb.ui.part;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnenix.ghareeb.R;
import com.welnenix.ghareeb.ui.certificate.CertificateActivity;

import app.main.stage.QuizViewModel;
import app.part.ErrorLogger;
import app.part.PartAdapter;
import app.part.PartReportViewModel;
import app.part.PartSelectionHandler;
import app.part.PartsObserver;
import app.part.PartsSubscriber;
import app.leaderboard.model.UserData;
import app.progress2.PartProgress;
import app.util.ButtonSoundHelper;

import java.util.HashMap;
import java.util.List;

import l.n.a0;
import l.n.b0;
import l.n.s;

import m.a.l_2;

import o.k.b.e;

public final class PartReportFragment extends l.k.b.c {

    public QuizViewModel mainViewModel;
    public PartReportViewModel partViewModel;
    public HashMap viewCache;
    /**
     * Static accessor for code outside the instance. It never returns null: an unset field makes
     * it throw instead.
     */
    public static final QuizViewModel getMainViewModel(PartReportFragment $this) {
        QuizViewModel mainViewModel = $this.mainViewModel;
        if (mainViewModel == null) {
            e.g("mainViewModel");
            throw null;
        }
        return mainViewModel;
    }
    /**
     * Builds the certificate screen's extras from the user's name and this part's result, then
     * starts it.
     */
    public static final void openCertificate(PartReportFragment partReportFragment, PartProgress it) {

        // The context comes from the list view, so this must only run while the fragment's view
        // exists.
        RecyclerView parts_recyclerview = (RecyclerView) partReportFragment.findCachedViewById(R.id.parts_recyclerview);
        e.c(parts_recyclerview, "parts_recyclerview");
        Context context = parts_recyclerview.getContext();

        Intent certificateIntent = new Intent(context, CertificateActivity.class);

        Bundle bundle = new Bundle();

        int key = CertificateActivity.defaultCode;

        QuizViewModel mainViewModel = partReportFragment.mainViewModel;
        if (mainViewModel == null) {
            e.g("mainViewModel");
            throw null;
        }

        bundle.putString("name", mainViewModel.user.getProfile().getName());

        String grade;

        // The checks run from best grade down, so a completed part gets "excellent" even if it
        // also counts as very good.
        if (it.isCompleted())
            grade = partReportFragment.B(R.string.excellent);
        else if (it.isVeryGood())
            grade = partReportFragment.B(R.string.very_good);
        else
            grade = partReportFragment.B(R.string.good);
        bundle.putString("grade", grade);

        bundle.putString("part", it.getPartName());
        certificateIntent.putExtras(bundle);

        partReportFragment.A0(certificateIntent);
    }
    // Looks up a view in the fragment's root view once and caches it by id.
    public View findCachedViewById(int id) {
        // A miss is looked up again on the next call, because a stored null reads the same as no
        // entry.
        View result;
        if (this.viewCache == null)
            this.viewCache = new HashMap();
        View existingView = (View) viewCache.get(id);

        if (existingView == null) {
            View view = K;

            // Before the view is created or after it is gone there is nothing to search, and
            // nothing is cached.
            if (view == null)
                return null;

            result = view.findViewById(id);

            viewCache.put(id, result);
        } else
            result = existingView;

        return result;
    }
    @Override
    public void N(Bundle savedInstanceState) {
        super.N(savedInstanceState);

        // The quiz view model is scoped to the activity and so shared with its other fragments.
        // With no activity the field stays null and later reads throw.
        l.k.b.e activity = j();

        if (activity != null) {

            b0 viewModelProvider = new b0(activity);

            a0 t = viewModelProvider.a(QuizViewModel.class);
            QuizViewModel viewModel = (QuizViewModel) t;

            mainViewModel = viewModel;
        }

        // The part view model is scoped to this fragment alone.
        a0 t = new b0(PartReportFragment.this).a(PartReportViewModel.class);
        PartReportViewModel viewModel = (PartReportViewModel) t;

        partViewModel = viewModel;
    }

    @Override
    public View Q(LayoutInflater inflater, ViewGroup container, Bundle bundle) {

        LayoutInflater inflater1 = inflater;

        if (inflater1 == null) {

                e.f("inflater");
                throw null;

        }

        // The view is not attached to the container here; the fragment attaches it itself.
        View res = inflater1.inflate(R.layout.fragment_part_report, container, false);

        return res;
    }
    @Override
    public void S() {
        super.S();

        // Cached views belong to the old view hierarchy, so they are dropped. A recreated view
        // then gets fresh lookups.
        HashMap hashMap = viewCache;
        if (hashMap != null)
            hashMap.clear();

    }

    // Sizes the dialog relative to the screen and makes its background transparent.
    @Override
    public void d0() {
        I = true;

        Dialog dialog = this.l0;

        if (dialog != null) {

            e.c(dialog, "dialog");

            Window window = dialog.getWindow();

            if (window != null) {

                Window window1 = window;

                e.c(window1, "it");

                WindowManager.LayoutParams o = window1.getAttributes();

                Resources res = w();

                e.c(res, "resources");

                // Truncates to whole pixels, e.g. 1080 px wide gives 993 (993.6 truncated).
                int height = (int) ((res.getDisplayMetrics().widthPixels) * 0.92);

                o.width = height;

                Resources res2 = w();

                e.c(res2, "resources");

                // E.g. 2400 px tall gives 2040.
                int height2 = (int) ((res2.getDisplayMetrics().heightPixels) * 0.85);

                o.height = height2;

                window1.setAttributes(o);

                // Colour 0 is fully transparent, so only the layout's own background shows.
                window1.setBackgroundDrawable(new ColorDrawable(0));

            }
        }
    }
    @Override
    public void h0(View view, Bundle savedInstanceState) {
        if (view != null) {

            Context context = n();

            RecyclerView parts_recyclerview = (RecyclerView) findCachedViewById(R.id.parts_recyclerview);

            e.c(parts_recyclerview, "parts_recyclerview");

            LinearLayoutManager linearlayoutManager = new LinearLayoutManager(context);

            LinearLayoutManager layoutManager = linearlayoutManager;

            parts_recyclerview.setLayoutManager(layoutManager);
            PartReportViewModel partViewModel = this.partViewModel;

            if (partViewModel == null) {
                e.g("partViewModel");
                throw null;
            }

            // Observed with the view lifecycle owner. Each new list replaces the adapter and its
            // click handler.
            partViewModel.parts.e(C(), new s() {
                @Override
                public void a(Object parts) {

                    List list = (List) parts;

                    e.c(list, "it");

                    PartAdapter adapter = new PartAdapter(list);

                    RecyclerView parts_recyclerview = (RecyclerView) PartReportFragment.this.findCachedViewById(R.id.parts_recyclerview);

                    e.c(parts_recyclerview, "parts_recyclerview");

                    parts_recyclerview.setAdapter((RecyclerView.Adapter) adapter);

                    PartSelectionHandler partSelectionHandler = new PartSelectionHandler(this);

                    adapter.onPartClick = partSelectionHandler;

                }
            });

            final QuizViewModel mainViewModel = this.mainViewModel;

            if (mainViewModel == null) {
                e.g("mainViewModel");
                throw null;
            }

            UserData userData = mainViewModel.user;

            if (userData == null) {
                e.f("user");
                throw null;
            }

            // Load the part progress on the io scheduler and deliver it on the main thread.
            m.a.q.b subscribeDisposable = l_2.a(new PartsSubscriber<>(partViewModel, userData))
                    .g(m.a.v.a.c)
                    .c(m.a.p.a.a.a())
                    .d(new PartsObserver<>(partViewModel), ErrorLogger.INSTANCE);
            // Held by the view model so the subscription can be disposed together with it.
            partViewModel.disposables.c(subscribeDisposable);

            ImageView back_button = (ImageView) findCachedViewById(R.id.back_button);
            e.c(back_button, "back_button");

            final class BackClickListener extends o.k.b.f implements o.k.a.b<View, o.g> {
                @Override
                public Object c(Object view) {
                    View it = (View) view;

                    if (it != null) {
                        l.h.b.g.v(PartReportFragment.this).f();
                        return o.g.a;
                    } else {
                        e.f("it");
                        throw null;
                    }
                }

                public BackClickListener() {
                    super(1);
                }

            }
            BackClickListener listener = new BackClickListener();
            ButtonSoundHelper.setSoundClickListener(back_button, R.raw.button_sound, listener);

        } else {
            e.f("view");
            throw null;
        }
    }
}
