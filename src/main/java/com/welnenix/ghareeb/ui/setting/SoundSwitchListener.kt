package com.welnenix.ghareeb.ui.setting

import android.content.Context
import android.view.View
import android.widget.CompoundButton
import app.util.ButtonSoundHelper
import com.welnenix.ghareeb.R

class SoundSwitchListener(
    private val view: View
): CompoundButton.OnCheckedChangeListener {

    /**
     * The click sound plays only when sound is turned on. The flag is saved under
     * "sound_setting"/"button_sound" in private mode, and apply() writes asynchronously.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            ButtonSoundHelper.playSound(view.context, R.raw.button_sound)
        }
        ButtonSoundHelper.soundEnabled = isChecked
        val editor = view.context.getSharedPreferences("sound_setting", Context.MODE_PRIVATE).edit()
        editor.putBoolean("button_sound", isChecked)
        editor.apply()
    }

}
