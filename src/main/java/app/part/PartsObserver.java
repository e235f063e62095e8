/*
 * An RxJava consumer that posts each list of parts it receives into PartReportViewModel's parts
 * LiveData; because setValue is used, it must run on the main thread.
 */
package app.part;

import java.util.List;

public final class PartsObserver<T> implements io.reactivex.functions.Consumer {

    public final PartReportViewModel viewModel;

    @Override
    public void accept(Object value) {
        List parts = (List) value;
        viewModel.parts.setValue(parts);
    }

    public PartsObserver(PartReportViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
