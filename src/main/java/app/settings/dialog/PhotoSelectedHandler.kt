/*
 * Called with the chosen drawable name. The name is written to the in-memory profile before
 * saving, so saveUserImage and the profileLiveData observers both get the new photo.
 */
package app.settings.dialog

import com.welnenix.ghareeb.ui.setting.SettingFragment

/**
 * Stores the chosen drawable name as the profile photo, saves it and pushes the profile so the
 * new photo shows, then closes the picker.
 */
class PhotoSelectedHandler(
    private val dialog: PhotoPickerDialog,
    private val fragment: SettingFragment
) : (String) -> Unit {

    override fun invoke(photo: String) {
        val mainViewModel = SettingFragment.getMainViewModel(fragment)
        mainViewModel.user.profile.photo = photo
        mainViewModel.userRepository.saveUserImage(mainViewModel.user)
        // Setting the same profile object again still notifies observers.
        mainViewModel.profileLiveData.value = mainViewModel.user.profile
        dialog.dismiss()
    }
}
