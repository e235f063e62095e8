/*
 * Wraps MediaPlayer for one-shot sounds, a single replaceable feedback sound and the timer sound.
 * It also supplies click listeners that play a sound before running their handler. isSoundEnabled
 * reads the preference again on every call and updates soundEnabled, so each click follows the
 * current setting.
 */
package app.util

import android.content.Context
import android.media.MediaPlayer
import android.view.View

/**
 * Click sounds and the other short sounds of the app. The on/off flag is stored as "button_sound"
 * in the "sound_setting" preferences; sound is on until the user turns it off.
 */
object ButtonSoundHelper {

    /** Last known state of the sound switch, kept in step with the preference. */
    @JvmStatic
    var soundEnabled = true

    /** The looping tick of the quiz timer; created and started by QuestionsFragment. */
    @JvmStatic
    var timerPlayer: MediaPlayer? = null

    /**
     * Kept so the next feedback sound can release it; at most one feedback player exists at a
     * time.
     */
    private var feedbackPlayer: MediaPlayer? = null

    @JvmStatic
    fun isSoundEnabled(context: Context): Boolean {
        soundEnabled = context.getSharedPreferences("sound_setting", Context.MODE_PRIVATE).getBoolean("button_sound", true)
        return soundEnabled
    }

    /** Plays the sound once; the player is released when it ends. */
    @JvmStatic
    fun playSound(context: Context, soundResId: Int) {
        // MediaPlayer.create returns null when the resource cannot be played, and then nothing
        // happens.
        MediaPlayer.create(context, soundResId)?.apply {
            // Each player releases itself when done, so overlapping clicks each get their own
            // player.
            setOnCompletionListener { it.release() }
            start()
        }
    }

    /** Plays a right/wrong answer sound, cutting off the previous one. */
    @JvmStatic
    fun playFeedbackSound(context: Context, soundResId: Int) {
        // A player that has finished stays allocated until the next feedback sound releases it
        // here.
        feedbackPlayer?.release()
        feedbackPlayer = MediaPlayer.create(context, soundResId)?.apply { start() }
    }

    @JvmStatic
    fun stopTimerSound(context: Context) {
        timerPlayer?.release()
        // Release also stops playback; clearing the field lets a new timer player be stored.
        timerPlayer = null
    }

    /** Makes a click on the view play the sound (when sound is on), then run the listener. */
    @JvmStatic
    fun setSoundClickListener(view: View, soundResId: Int, listener: (View) -> Unit) {
        view.setOnClickListener(ButtonSoundClickListener(view, listener, soundResId))
    }

    class ButtonSoundClickListener(
        val view: View,
        val listener: (View) -> Unit,
        val soundResId: Int
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            // The preference is read with the clicked view's context on every click.
            if (isSoundEnabled(view.context)) {
                playSound(view.context, soundResId)
            }
            // The listener runs even when the sound is off or could not be created.
            listener(v)
        }
    }
}
