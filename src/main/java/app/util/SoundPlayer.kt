/*
 * Looks up a raw sound by its name at run time and plays it through ButtonSoundHelper.
 */
package app.util

import android.app.Application

/**
 * Plays a sound of res/raw given by its name, when sound is on. A name without a raw resource
 * plays nothing.
 */
class SoundPlayer(private val application: Application) {

    fun play(name: String) {
        // getIdentifier returns 0 when no raw resource has this name.
        val soundResId = application.resources.getIdentifier(name, "raw", application.packageName)
        if (soundResId != 0 && ButtonSoundHelper.isSoundEnabled(application)) {
            ButtonSoundHelper.playSound(application, soundResId)
        }
    }
}
