/*
 * Shows the questions and explanations for one sora, passed in the arguments under "sora".
 * onCreate gets the view model and reads the SoraInfo. onViewCreated sets up the RecyclerView and
 * registers an ExplanationObserver on the questions LiveData. It then starts a Single built from
 * QuestionLoader for the sora number, mapped through HighlightSpanMapper, and delivered to
 * QuestionsObserver on the main thread. The subscription is stored in the view model's
 * disposables, and the back button pops the navigation back stack with a click sound.
 */
package com.welnenix.ghareeb.ui.explanation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnenix.ghareeb.R;

import app.data.model.SoraInfo;
import app.explanation.ExplanationViewModel;
import app.explanation.HighlightSpanMapper;
import app.explanation.QuestionLoader;
import app.explanation.QuestionsObserver;
import app.explanation.SilentErrorConsumer;
import app.util.ButtonSoundHelper;

import java.io.Serializable;
import java.util.HashMap;

import androidx.lifecycle.ViewModelProvider;

import io.reactivex.Single;

import kotlin.Unit;

public final class ExplanationFragment extends Fragment {
    public SoraInfo sora;
    public ExplanationViewModel explanationViewModel;
    public HashMap viewCache;

    // Looks views up in the fragment's root view once and caches them.
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        explanationViewModel = new ViewModelProvider(this).get(ExplanationViewModel.class);
        Bundle arguments = getArguments();
        if (arguments != null) {
            Serializable serializable = arguments.getSerializable("sora");
            // A missing argument, or one that is not a SoraInfo, leaves sora null, and then
            // nothing is observed or loaded below.
            sora = serializable instanceof SoraInfo ? (SoraInfo) serializable : null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_explanation, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        RecyclerView explanationRecyclerView = (RecyclerView) findCachedViewById(R.id.explanationRecyclerView);
        explanationRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        SoraInfo sora = this.sora;
        // Without a sora only the list layout and the back button are set up; the list keeps no
        // adapter.
        if (sora != null) {
            // The observer redraws the header and the list adapter each time questions emits.
            explanationViewModel.questions.observe(getViewLifecycleOwner(), new ExplanationObserver<>(sora, this));
            ExplanationViewModel viewModel = explanationViewModel;
            int soraNumber = sora.soraNum;
            // Because of subscribeOn, both QuestionLoader and the HighlightSpanMapper step run on
            // the io scheduler. Only the final subscriber runs on the main thread, after
            // observeOn.
            io.reactivex.disposables.Disposable disposable = Single.create(new QuestionLoader<>(viewModel, soraNumber))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .map(new HighlightSpanMapper<>(viewModel))
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new QuestionsObserver<>(viewModel), SilentErrorConsumer.INSTANCE);
            // The fragment keeps no reference of its own to this subscription; it lives only in
            // the view model's disposables.
            viewModel.disposables.add(disposable);
        }

        ImageView backButton = (ImageView) findCachedViewById(R.id.back_button);
        // The click lambda must return Unit.INSTANCE because the listener is a Kotlin function
        // type returning Unit.
        ButtonSoundHelper.setSoundClickListener(backButton, R.raw.button_sound, clicked -> {
            androidx.navigation.fragment.NavHostFragment.findNavController(this).popBackStack();
            return Unit.INSTANCE;
        });
    }
}
