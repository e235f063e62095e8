/*
 * Pushes one LiveData value into the settings screen, choosing the target views by the index given
 * at construction rather than by the value's type. The value is cast to Int, so each index must be
 * paired with LiveData holding Int or the cast throws ClassCastException. The progress branch also
 * reads level size and position through SettingFragment.getMainViewModel.
 */
package com.welnenix.ghareeb.ui.setting

import android.widget.TextView
import androidx.lifecycle.Observer
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar
import com.welnenix.ghareeb.R

internal const val HEART_NUM = 0
internal const val STREAK_NUM = 1
internal const val KEYS_NUM = 2
internal const val PROFILE_PROGRESS = 3

class StatsObserver<T>(
    private val index: Int,
    private val fragment: SettingFragment
) : Observer<T> {
    /**
     * SettingFragment registers these with viewLifecycleOwner, so this runs only while the
     * fragment's view exists and requireView() succeeds.
     */
    override fun onChanged(value: T) {
        when (index) {
            HEART_NUM -> {
                val data = value as Int
                fragment.requireView().findViewById<TextView>(R.id.heart_num).setText(data.toString())
            }

            STREAK_NUM -> {
                val data = value as Int
                fragment.requireView().findViewById<TextView>(R.id.streak_num).setText(data.toString())
            }

            KEYS_NUM -> {
                val data = value as Int
                fragment.requireView().findViewById<TextView>(R.id.keys_num).setText(data.toString())
            }

            PROFILE_PROGRESS -> {
                val data = value as Int?
                fragment.requireView().findViewById<TextView>(R.id.profileProgressText).setText(data.toString())
                // The maximum is set before the progress, e.g. a level size of 10 and position 4
                // fills four tenths of the bar.
                fragment.requireView().findViewById<RoundCornerProgressBar>(R.id.profileProgressBar)
                    .max = SettingFragment.getMainViewModel(fragment).currentLevelSize.toFloat()
                fragment.requireView().findViewById<RoundCornerProgressBar>(R.id.profileProgressBar)
                    .setProgress(SettingFragment.getMainViewModel(fragment).questionInLevel.toFloat())
            }

            else -> throw IllegalStateException()
        }
    }

}
