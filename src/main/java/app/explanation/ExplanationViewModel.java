/*
 * Holds the explanation screen's state: the shared database instance, a disposable set that
 * onCleared disposes, and a question list. Values are set through mutableQuestions, while
 * questions exposes the same object typed as read-only LiveData.
 */
package app.explanation;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.welnenix.ghareeb.model.db.AppDatabase;

import java.util.List;

import app.data.model.Question;
import androidx.lifecycle.MutableLiveData;

public final class ExplanationViewModel extends androidx.lifecycle.AndroidViewModel {

    public final Application application;

    public final io.reactivex.disposables.CompositeDisposable disposables;

    public final AppDatabase database;

    public final MutableLiveData<List<Question>> mutableQuestions = new MutableLiveData<>();

    public final LiveData<List<Question>> questions;

    public ExplanationViewModel(Application app) {
        super(app);
        this.application = app;
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
        this.database = AppDatabase.Companion.getInstance(app.getApplicationContext());
        this.questions = this.mutableQuestions;
    }

    @Override
    public void onCleared() {
        // Stops every subscription added to disposables when the ViewModel is cleared.
        this.disposables.dispose();
    }
}
