/*
 * Called with the entered name. The name is set on the in-memory profile first, so saveUsername
 * and the profileLiveData observers both see it, and the dialog closes last.
 */
package app.settings.dialog

import com.welnenix.ghareeb.ui.setting.SettingFragment

/**
 * Submit action of the change-name dialog opened from settings: stores the new name on the
 * profile, saves it and pushes the profile so settings and the main screen show it.
 */
class NameChangeHandler(
    private val fragment: SettingFragment,
    private val dialog: ChangeUserNameDialog
) : (String) -> Unit {

    override fun invoke(name: String) {
        val mainViewModel = SettingFragment.getMainViewModel(fragment)
        mainViewModel.user.profile.name = name
        mainViewModel.userRepository.saveUsername(mainViewModel.user)
        // setValue must run on the main thread, and it notifies observers even though the same
        // profile object is set again.
        mainViewModel.profileLiveData.value = mainViewModel.user.profile
        dialog.dismiss()
    }
}
