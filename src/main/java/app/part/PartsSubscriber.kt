package app.part

import app.leaderboard.model.UserData
import app.progress2.PartProgress
import app.util.readAsset
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import m.a.m_2
import m.a.o_2

class PartsSubscriber(
    private val cache: PartReportViewModel,
    private val user: UserData
) : o_2<List<PartProgress>> {

    override fun subscribe(emitter: m_2<List<PartProgress>>) {
        val report = cache.repository.getPartsProgress(user)
        // Part names are read from parts.json once and kept on the cache; a null or empty list
        // makes the next subscribe read it again.
        if (cache.reportNames.isNullOrEmpty()) {
            cache.reportNames =
                try {
                    val type = object :
                        TypeToken<List<String>>() {}.type
                    (Gson().fromJson<Any>(
                        readAsset(
                            cache.application.applicationContext,
                            "parts.json"
                        ),
                        type
                    ) as List<String>).toMutableList()
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
        }
        // Names are matched by position, so they are applied only when the counts agree; the
        // report list is sorted by partNum.
        if (cache.reportNames?.size == report.size) {
            for ((index, name) in cache.reportNames!!.withIndex()) {
                report[index].partName = name
            }
        }

        if (!emitter.a()) emitter.c(report)
    }
}
