package app.explanation;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.welnenix.ghareeb.model.db.AppDatabase;

import java.util.List;

import app.data.model.Question;
import l.n.r;

/**
 * Holds the application and database that QuestionLoader and HighlightSpanMapper read.
 */
public final class ExplanationViewModel extends l.n.a {

    public final Application application;

    public final m.a.q.a disposables;

    public final AppDatabase database;

    public final r<List<Question>> mutableQuestions = new r<>();

    public final LiveData<List<Question>> questions;

    public ExplanationViewModel(Application app) {
        super(app);
        this.application = app;
        this.disposables = new m.a.q.a();
        this.database = AppDatabase.Companion.getInstance(app.getApplicationContext());
        // questions is the same object as mutableQuestions, typed as LiveData so callers see only
        // the read side.
        this.questions = this.mutableQuestions;
    }

    @Override
    public void a() {
        this.disposables.d();
    }
}
