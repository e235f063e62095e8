package app.part;

import android.app.Application;
import android.content.Context;

import java.util.List;

import app.progress.ProgressRepository;
import app.progress2.PartProgress;

import l.n.r;

public final class PartReportViewModel extends l.n.a {

    /**
     * Not set in the constructor, so it is null until assigned.
     */
    public List<String> reportNames;

    public final Application application;
    public final ProgressRepository repository;
    /**
     * Collects the subscriptions so a() can dispose all of them in one call.
     */
    public final m.a.q.a disposables;
    public final r<List<PartProgress>> parts;

    public PartReportViewModel(Application application) {
        super(application);

        if (application != null) {
            this.application = application;
            Context context = this.application.getApplicationContext();
            o.k.b.e.c(context, "app.applicationContext");
            // Built from the application context, so the repository holds no activity.
            this.repository = new ProgressRepository(context);
            this.disposables = new m.a.q.a();
            this.parts = new r<List<PartProgress>>();
        } else {
            o.k.b.e.f("app");
            throw null;
        }
    }

    @Override
    public void a() {
        // dispose subscriptions
        disposables.d();
    }


}
