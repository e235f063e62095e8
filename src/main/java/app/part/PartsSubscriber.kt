/*
 * Builds, when a Single is subscribed, one user's per-part progress list from the view model's
 * repository. It then labels each part with a name from the view model's cached list and emits the
 * list.
 */
package app.part

import app.leaderboard.model.UserData
import app.progress2.PartProgress
import app.util.readAsset
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

class PartsSubscriber(
    private val viewModel: PartReportViewModel,
    private val user: UserData
) : SingleOnSubscribe<List<PartProgress>> {

    override fun subscribe(emitter: SingleEmitter<List<PartProgress>>) {
        val report = viewModel.repository.getPartsProgress(user)
        // Part names are read from parts.json once and kept on the view model; a null or empty list
        // makes the next subscribe read it again.
        if (viewModel.reportNames.isNullOrEmpty()) {
            viewModel.reportNames =
                try {
                    val type = object :
                        TypeToken<List<String>>() {}.type
                    (Gson().fromJson<Any>(
                        viewModel.application.applicationContext.readAsset(
                            "parts.json"
                        ),
                        type
                    ) as List<String>).toMutableList()
                } catch (e: Exception) {
                    // A failed read leaves reportNames null, so this emission keeps the parts
                    // unnamed.
                    e.printStackTrace()
                    null
                }
        }
        // Names are applied by position only when the counts match. For example, 30 names and 30
        // parts give the first name to the lowest part number, because getPartsProgress sorts
        // ascending. Any mismatch leaves every partName untouched.
        if (viewModel.reportNames?.size == report.size) {
            for ((index, name) in viewModel.reportNames!!.withIndex()) {
                report[index].partName = name
            }
        }

        // Nothing is emitted once the subscriber has disposed.
        if (!emitter.isDisposed) emitter.onSuccess(report)
    }
}
