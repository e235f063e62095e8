/*
 * Builds the settings screen: it inflates the layout, shows the log-in or log-out row depending on
 * whether FirebaseAuth has a signed-in user, and wires every tappable row through
 * ButtonSoundClickListener to a ClickHandler or SettingsClickAction index. Counters, level
 * progress and the profile name and photo come from the activity-scoped QuestionsViewModel and
 * reach the views through LiveData observers bound to the view lifecycle. The view model is
 * assigned in onCreate, so anything reading mainViewModel, including ClickHandler and
 * StatsObserver via getMainViewModel, must run after it. A cache of looked-up views is cleared
 * each time the view is destroyed.
 */
package com.welnenix.ghareeb.ui.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.leaderboard.model.Profile
import app.main.stage.QuestionsViewModel
import app.settings.dialog.PhotoPickerDialog
import app.settings.dialog.PhotoSelectedHandler
import app.util.ButtonSoundHelper.ButtonSoundClickListener
import app.util.ButtonSoundHelper
import com.google.firebase.auth.FirebaseAuth
import com.welnenix.ghareeb.R
import unnamed.SettingsClickAction

/**
 * Indexes for SettingsClickAction; they reuse the numbers 0 to 2 that ClickHandler constants also
 * use, but go to a different handler, so the two sets must not be mixed.
 */
private const val SETTINGS_CHANGE_PASSWORD_CLICKED = 0
private const val SETTINGS_LOG_OUT_CLICKED = 1
private const val SETTINGS_LOG_IN_CLICKED = 2

class SettingFragment : Fragment() {
    /**
     * Reading this before onCreate assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var mainViewModel: QuestionsViewModel

    companion object {


        /**
         * Gives ClickHandler and StatsObserver access to the view model; the same lateinit
         * precondition applies.
         */
        internal fun getMainViewModel(settingFragment: SettingFragment): QuestionsViewModel {
            return settingFragment.mainViewModel
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (activity)?.let {
            // Scoped to the activity rather than the fragment, so other screens of the same
            // activity share this QuestionsViewModel instance.
            mainViewModel = ViewModelProvider(
                it
            ).get(QuestionsViewModel::class.java)
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_setting, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Sign-in state is read once when the view is created: a signed-in user gets the log-out
        // row plus change-password and log-out actions, otherwise only the log-in row is shown and
        // wired.
        val auth = FirebaseAuth.getInstance()
        if (auth.currentUser != null) {
            // user signed in
            view.findViewById<LinearLayout>(R.id.logOutLayout).visibility = View.VISIBLE
            view.findViewById<LinearLayout>(R.id.logInLayout).visibility = View.GONE
            view.findViewById<LinearLayout>(R.id.changePassLayout).setOnClickListener(
                ButtonSoundClickListener(
                    view = view.findViewById<LinearLayout>(R.id.changePassLayout),
                    listener = SettingsClickAction(
                        SETTINGS_CHANGE_PASSWORD_CLICKED,
                        this
                    ),
                    soundResId = R.raw.button_sound
                )
            )
            view.findViewById<LinearLayout>(R.id.logOutLayout).setOnClickListener(
                ButtonSoundClickListener(
                    view = view.findViewById<LinearLayout>(R.id.logOutLayout),
                    listener = SettingsClickAction(
                        SETTINGS_LOG_OUT_CLICKED,
                        this
                    ),
                    soundResId = R.raw.button_sound
                )
            )

        } else {
            view.findViewById<LinearLayout>(R.id.logOutLayout).visibility = View.GONE
            view.findViewById<LinearLayout>(R.id.logInLayout).visibility = View.VISIBLE

            view.findViewById<LinearLayout>(R.id.logInLayout).setOnClickListener(
                ButtonSoundClickListener(
                    view = view.findViewById<LinearLayout>(R.id.logInLayout),
                    listener = SettingsClickAction(
                        SETTINGS_LOG_IN_CLICKED,
                        this
                    ),
                    soundResId = R.raw.button_sound
                )
            )

        }

        // requireView() inside succeeds here because the fragment's view is already set when
        // onViewCreated runs.
        updateTargetBackgrounds(mainViewModel.user.achievements.daily_goal_target)

        val profileImageView = view.findViewById<ImageView>(R.id.profileImageView)

        // Each tap builds a fresh PhotoPickerDialog whose change listener receives that dialog and
        // this fragment, then shows it.
        val profileClickListener: (View) -> Unit = {
            val context = view.findViewById<ImageView>(R.id.profileImageView).context
            val photoPickerDialog = PhotoPickerDialog(context)
            photoPickerDialog.onChangeListener = PhotoSelectedHandler(photoPickerDialog, this)
            photoPickerDialog.show()
        }

        profileImageView.setOnClickListener(
            ButtonSoundClickListener(
                view = profileImageView,
                listener = profileClickListener,
                soundResId = R.raw.button_sound
            )
        )

        // Observers tied to viewLifecycleOwner are removed when the view is destroyed, so
        // StatsObserver's requireView() calls only run while the view exists; LiveData also
        // delivers its current value on start, filling the counters at once.
        mainViewModel.heartsLiveData.observe(viewLifecycleOwner, StatsObserver(HEART_NUM, this))

        mainViewModel.streakLiveData.observe(viewLifecycleOwner, StatsObserver(STREAK_NUM, this))

        mainViewModel.keysLiveData.observe(viewLifecycleOwner, StatsObserver(KEYS_NUM, this))

        mainViewModel.profileLiveData.observe(viewLifecycleOwner, Observer<Profile> { profileData ->

            val name = if (profileData.name.trim().isEmpty()) getString(R.string.ghareeb) else profileData.name.trim()

            view.findViewById<TextView>(R.id.profileNameTextView).setText(name)

            // getIdentifier looks the photo string up as a drawable name in this package and
            // returns 0 when no drawable has that name, which selects the profile3 fallback below.
            val resourceId: Int = view.findViewById<ImageView>(R.id.profileImageView).context.getResources().getIdentifier(
                profileData.photo, "drawable", view.findViewById<ImageView>(R.id.profileImageView).context.packageName
            )

            if(resourceId == 0){
                view.findViewById<ImageView>(R.id.profileImageView).setImageResource(R.drawable.profile3)
            }else{
                view.findViewById<ImageView>(R.id.profileImageView).setImageResource(resourceId)
            }

        })

        // Same observer class as the counters, but this index also reads the level size and
        // question position from the view model on every update.
        mainViewModel.currentLevelLiveData.observe(viewLifecycleOwner, StatsObserver(PROFILE_PROGRESS, this))

        view.findViewById<LinearLayout>(R.id.certificateLayout).setOnClickListener(
            ButtonSoundClickListener(
                view = view.findViewById<LinearLayout>(R.id.certificateLayout),
                listener = ClickHandler(
                    CERTIFICATE_CLICK,
                    this
                ),
                soundResId = R.raw.button_sound
            )
        )
        view.findViewById<LinearLayout>(R.id.shareLayout).setOnClickListener(
            ButtonSoundClickListener(
                view = view.findViewById<LinearLayout>(R.id.shareLayout),
                listener = ClickHandler(
                    SHARE_CLICK,
                    this
                ),
                soundResId = R.raw.button_sound
            )
        )

        view.findViewById<LinearLayout>(R.id.techSupportLayout).setOnClickListener(
            ButtonSoundClickListener(
                view = view.findViewById<LinearLayout>(R.id.techSupportLayout),
                listener = ClickHandler(
                    TECH_SUPPORT_CLICK,
                    this
                ),
                soundResId = R.raw.button_sound
            )
        )

        view.findViewById<LinearLayout>(R.id.rateAppLayout).setOnClickListener(
            ButtonSoundClickListener(
                view = view.findViewById<LinearLayout>(R.id.rateAppLayout),
                listener = ClickHandler(
                    RATE_APP_CLICK,
                    this
                ),
                soundResId = R.raw.button_sound
            )
        )

        view.findViewById<LinearLayout>(R.id.tafsirCenterLayout).setOnClickListener(

            ButtonSoundClickListener(
                view = view.findViewById<LinearLayout>(R.id.tafsirCenterLayout),
                listener = ClickHandler(
                    TAFSIR_CENTER_CLICK,
                    this
                ),
                soundResId = R.raw.button_sound
            )
        )

        view.findViewById<LinearLayout>(R.id.devCompanyLayout).setOnClickListener(
            ButtonSoundClickListener(
                view = view.findViewById<LinearLayout>(R.id.devCompanyLayout),
                listener = ClickHandler(
                    DEV_COMPANY_CLICK,
                    this
                ),
                soundResId = R.raw.button_sound
            )
        )

        // The switch is set from the stored preference before its listener is attached, so
        // restoring the state does not call SoundSwitchListener, play a sound or rewrite the
        // preference.
        val context = view.context
        val isEnabled = ButtonSoundHelper.isSoundEnabled(context)
        view.findViewById<Switch>(R.id.soundsSwitch).isChecked = isEnabled
        view.findViewById<Switch>(R.id.soundsSwitch)
            .setOnCheckedChangeListener(SoundSwitchListener(view))
        view.findViewById<ConstraintLayout>(R.id.target1Layout).setOnClickListener(
            ButtonSoundClickListener(
                view = view.findViewById<ConstraintLayout>(R.id.target1Layout),
                listener = ClickHandler(
                    TARGET_1_CLICK,
                    this
                ),
                soundResId = R.raw.button_sound
            )
        )
        view.findViewById<ConstraintLayout>(R.id.target2Layout).setOnClickListener(
            ButtonSoundClickListener(
                view = view.findViewById<ConstraintLayout>(R.id.target2Layout),
                listener = ClickHandler(
                    TARGET_2_CLICK,
                    this
                ),
                soundResId = R.raw.button_sound
            )
        )
        view.findViewById<ConstraintLayout>(R.id.target3Layout).setOnClickListener(
            ButtonSoundClickListener(
                view = view.findViewById<ConstraintLayout>(R.id.target3Layout),
                listener = ClickHandler(
                    TARGET_3_CLICK,
                    this
                ),
                soundResId = R.raw.button_sound
            )
        )

        view.findViewById<LinearLayout>(R.id.changeUserNameLayout).setOnClickListener(
            ButtonSoundClickListener(
                view = view.findViewById<LinearLayout>(R.id.changeUserNameLayout),
                listener = ClickHandler(
                    CHANGE_NAME_CLICK,
                    this
                ),
                soundResId = R.raw.button_sound
            )
        )
        view.findViewById<ImageView>(R.id.back_button).setOnClickListener(
            ButtonSoundClickListener(
                view = view.findViewById<ImageView>(R.id.back_button),
                listener = ClickHandler(
                    BACK_BUTTON_CLICK,
                    this
                ),
                soundResId = R.raw.button_sound
            )
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy.
        viewCache.clear()
    }

    /**
     * Maps view id to view for findCachedView; only successful lookups are stored.
     */
    private val viewCache = HashMap<Int, View?>()

    /**
     * Looks a view up in the fragment's view once and caches it by id; null while there is no view.
     */
    fun findCachedView(id: Int): View? {
        var cached = viewCache[id]
        // A missing entry falls through to findViewById; when the fragment has no view the method
        // returns null and stores nothing.
        if (cached == null) {
            cached = view?.findViewById(id) ?: return null
            viewCache[id] = cached
        }
        return cached
    }

    /**
     * Called from onViewCreated with the saved target and from ClickHandler after a change;
     * requireView() throws if there is no view, and a value other than 1, 2 or 3, such as 0,
     * leaves all three rows unselected after the reset.
     */
    fun updateTargetBackgrounds(target: Int) {
        // Reset all to default
        requireView().findViewById<ConstraintLayout>(R.id.target1Layout).setBackgroundResource(R.drawable.setting_target_bg)
        requireView().findViewById<ConstraintLayout>(R.id.target2Layout).setBackgroundResource(R.drawable.setting_target_bg)
        requireView().findViewById<ConstraintLayout>(R.id.target3Layout).setBackgroundResource(R.drawable.setting_target_bg)

        // Set selected layout
        when (target) {
            1 -> requireView().findViewById<ConstraintLayout>(R.id.target1Layout).setBackgroundResource(R.drawable.setting_target1_bg_selected)
            2 -> requireView().findViewById<ConstraintLayout>(R.id.target2Layout).setBackgroundResource(R.drawable.setting_target2_bg_selected)
            3 -> requireView().findViewById<ConstraintLayout>(R.id.target3Layout).setBackgroundResource(R.drawable.setting_target3_bg_selected)
        }
    }

}
