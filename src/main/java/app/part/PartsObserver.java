package app.part;

import java.util.List;

public final class PartsObserver<T> implements m.a.s.c {

    public final PartReportViewModel viewModel;

    @Override
    public void d(Object value) {
        List it = (List) value;
        // Publishes each emitted list to parts as is; no copy is made here.
        viewModel.parts.i(it);
    }

    public PartsObserver(PartReportViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
