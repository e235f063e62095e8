/*
 * Shows a dialog with a scrolling list of the user's progress in each part, with a back button
 * that pops navigation. onCreate gets a question view model scoped to the host activity and a
 * report view model scoped to this fragment. onViewCreated then does two things: it observes the
 * report model's parts and binds a new adapter on each change, and it starts an RxJava load on the
 * io scheduler whose result goes to an observer built with the report model. Views are found
 * through an id cache that is emptied in onDestroyView. onResume sizes the dialog window, and
 * openCertificate builds an intent for the certificate screen from a part's progress.
 */
package com.welnenix.ghareeb.ui.part;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnenix.ghareeb.R;
import com.welnenix.ghareeb.ui.certificate.CertificateActivity;

import app.main.stage.QuestionsViewModel;
import app.part.PartsErrorIgnorer;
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

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PartReportFragment extends DialogFragment {

    /**
     * Set in onCreate from the activity's ViewModelProvider, so this fragment shares the
     * activity-scoped instance; it stays null when there is no activity, and each read below then
     * throws.
     */
    public QuestionsViewModel mainViewModel;
    /**
     * Scoped to this fragment, so it outlives view recreation; it also collects the disposable of
     * the load started in onViewCreated.
     */
    public PartReportViewModel partViewModel;
    /**
     * Raw map from boxed view ids to views of the current root view.
     */
    public HashMap viewCache;
    /**
     * Returns mainViewModel, or throws an uninitialized-property exception instead of returning
     * null.
     */
    public static final QuestionsViewModel getMainViewModel(PartReportFragment fragment) {
        QuestionsViewModel mainViewModel = fragment.mainViewModel;
        if (mainViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mainViewModel");
            throw null;
        }
        return mainViewModel;
    }
    public static final void openCertificate(PartReportFragment fragment, PartProgress partProgress) {

        // Needs a created view; otherwise the lookup returns null and the check throws.
        RecyclerView partsRecyclerView = (RecyclerView) fragment.findCachedViewById(R.id.parts_recyclerview);
        Intrinsics.checkExpressionValueIsNotNull(partsRecyclerView, "parts_recyclerview");
        Context context = partsRecyclerView.getContext();

        Intent certificateIntent = new Intent(context, CertificateActivity.class);

        Bundle bundle = new Bundle();

        QuestionsViewModel mainViewModel = fragment.mainViewModel;
        if (mainViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mainViewModel");
            throw null;
        }

        // Requires the user and their profile to be non-null.
        bundle.putString("name", mainViewModel.user.getProfile().getName());

        String grade;

        // Completion is tested first, so a part that is both completed and very good gets
        // excellent; only a part that is neither gets good.
        if (partProgress.isCompleted())
            grade = fragment.getString(R.string.excellent);
        else if (partProgress.isVeryGood())
            grade = fragment.getString(R.string.very_good);
        else
            grade = fragment.getString(R.string.good);
        bundle.putString("grade", grade);

        bundle.putString("part", partProgress.getPartName());
        certificateIntent.putExtras(bundle);

        fragment.startActivity(certificateIntent);
    }
    // Looks up a view in the fragment's root view once and caches it by id.
    public View findCachedViewById(int id) {
        View result;
        if (this.viewCache == null)
            this.viewCache = new HashMap();
        // A cached null (id not found) counts as a miss, so that lookup is repeated on every call.
        View existingView = (View) viewCache.get(id);

        if (existingView == null) {
            View view = getView();

            // Before onCreateView or after the view is destroyed this returns null and caches
            // nothing.
            if (view == null)
                return null;

            result = view.findViewById(id);

            // Entries belong to the current root view; onDestroyView clears them so a new view
            // hierarchy never gets views from the old one.
            viewCache.put(id, result);
        } else
            result = existingView;

        return result;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentActivity activity = getActivity();

        if (activity != null) {

            ViewModelProvider viewModelProvider = new ViewModelProvider(activity);

            mainViewModel = viewModelProvider.get(QuestionsViewModel.class);
        }

        partViewModel = new ViewModelProvider(this).get(PartReportViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {

        if (inflater == null) {

                Intrinsics.checkNotNullParameter(inflater, "inflater");
                throw null;

        }

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_part_report, container, false);

        return view;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clearing the cache here keeps it from holding views of a destroyed hierarchy.
        HashMap viewCache = this.viewCache;
        if (viewCache != null)
            viewCache.clear();

    }

    // Sizes the dialog relative to the screen and makes its background transparent.
    @Override
    public void onResume() {
        super.onResume();

        Dialog dialog = getDialog();

        if (dialog != null) {

            Intrinsics.checkExpressionValueIsNotNull(dialog, "dialog");

            Window window = dialog.getWindow();

            if (window != null) {

                Intrinsics.checkExpressionValueIsNotNull(window, "it");

                WindowManager.LayoutParams params = window.getAttributes();

                Resources res = getResources();

                Intrinsics.checkExpressionValueIsNotNull(res, "resources");

                // The cast truncates, so for example a 1080 px wide screen gives 993 px (993.6),
                // and a 2400 px tall one gives 2040 px below.
                int width = (int) ((res.getDisplayMetrics().widthPixels) * 0.92);

                params.width = width;

                Resources res2 = getResources();

                Intrinsics.checkExpressionValueIsNotNull(res2, "resources");

                int height = (int) ((res2.getDisplayMetrics().heightPixels) * 0.85);

                params.height = height;

                // Changes to the attributes take effect only when they are set back on the window.
                window.setAttributes(params);

                // A fully transparent background, so only the layout's own background shows.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            }
        }
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (view != null) {

            Context context = getContext();

            RecyclerView partsRecyclerView = (RecyclerView) findCachedViewById(R.id.parts_recyclerview);

            Intrinsics.checkExpressionValueIsNotNull(partsRecyclerView, "parts_recyclerview");

            LinearLayoutManager layoutManager = new LinearLayoutManager(context);

            partsRecyclerView.setLayoutManager(layoutManager);
            PartReportViewModel partViewModel = this.partViewModel;

            if (partViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("partViewModel");
                throw null;
            }

            // Binding to the view lifecycle stops updates after onDestroyView and adds one
            // observer per view, not per fragment; each emission replaces the adapter and its
            // click handler.
            partViewModel.parts.observe(getViewLifecycleOwner(), new Observer() {
                @Override
                public void onChanged(Object value) {

                    List parts = (List) value;

                    Intrinsics.checkExpressionValueIsNotNull(parts, "it");

                    PartAdapter adapter = new PartAdapter(parts);

                    RecyclerView partsRecyclerView = (RecyclerView) PartReportFragment.this.findCachedViewById(R.id.parts_recyclerview);

                    Intrinsics.checkExpressionValueIsNotNull(partsRecyclerView, "parts_recyclerview");

                    partsRecyclerView.setAdapter(adapter);

                    PartSelectionHandler partSelectionHandler = new PartSelectionHandler(PartReportFragment.this);

                    // A new handler bound to this fragment is attached to each new adapter.
                    adapter.onPartClick = partSelectionHandler;

                }
            });

            final QuestionsViewModel mainViewModel = this.mainViewModel;

            if (mainViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mainViewModel");
                throw null;
            }

            UserData userData = mainViewModel.user;

            // A null user throws here, before any load starts.
            if (userData == null) {
                Intrinsics.checkNotNullParameter(userData, "user");
                throw null;
            }

            // Load the part progress on the io scheduler and deliver it on the main thread.
            Disposable disposable = Single.create(new PartsSubscriber(partViewModel, userData))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PartsObserver<>(partViewModel), PartsErrorIgnorer.INSTANCE);
            // The disposable is held by the report model, so the load's lifetime follows that
            // model rather than this view.
            partViewModel.disposables.add(disposable);

            ImageView backButton = (ImageView) findCachedViewById(R.id.back_button);
            Intrinsics.checkExpressionValueIsNotNull(backButton, "back_button");

            // Kotlin-style one-argument function, as ButtonSoundHelper expects; the arity passed
            // to Lambda is 1.
            final class BackClickListener extends Lambda<Unit> implements Function1<View, Unit> {
                @Override
                public Unit invoke(View view) {
                    if (view != null) {
                        // Pops the top entry of the NavController that hosts this fragment.
                        NavHostFragment.findNavController(PartReportFragment.this).popBackStack();
                        return Unit.INSTANCE;
                    } else {
                        Intrinsics.checkNotNullParameter(view, "it");
                        throw null;
                    }
                }

                public BackClickListener() {
                    super(1);
                }

            }
            BackClickListener listener = new BackClickListener();
            // Plays the button sound on click along with running the listener.
            ButtonSoundHelper.setSoundClickListener(backButton, R.raw.button_sound, listener);

        } else {
            // A null view throws instead of setting anything up.
            Intrinsics.checkNotNullParameter(view, "view");
            throw null;
        }
    }
}
