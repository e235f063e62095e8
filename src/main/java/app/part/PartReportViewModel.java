/*
 * Holds state for the part report screen: a ProgressRepository built on the application context, a
 * LiveData list of part progress, and a CompositeDisposable for RxJava subscriptions that is
 * disposed when the ViewModel is cleared.
 */
package app.part;

import android.app.Application;
import android.content.Context;

import java.util.List;

import app.progress.ProgressRepository;
import app.progress2.PartProgress;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.disposables.CompositeDisposable;

import kotlin.jvm.internal.Intrinsics;

public final class PartReportViewModel extends AndroidViewModel {

    public List<String> reportNames;

    public final Application application;
    public final ProgressRepository repository;
    /**
     * Collects the subscriptions so onCleared() can dispose all of them in one call.
     */
    public final CompositeDisposable disposables;
    /**
     * PartsObserver sets this list each time it receives one, and observers of this LiveData then
     * get the list of parts.
     */
    public final MutableLiveData<List<PartProgress>> parts;

    public PartReportViewModel(Application application) {
        super(application);

        if (application != null) {
            this.application = application;
            Context context = this.application.getApplicationContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "app.applicationContext");
            // The application context outlives any screen, so the repository can live as long as
            // the ViewModel without holding on to an activity.
            this.repository = new ProgressRepository(context);
            this.disposables = new CompositeDisposable();
            this.parts = new MutableLiveData<List<PartProgress>>();
        } else {
            Intrinsics.checkNotNullParameter(application, "app");
            throw null;
        }
    }

    @Override
    public void onCleared() {
        // dispose subscriptions
        disposables.dispose();
    }


}
