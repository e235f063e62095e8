/*
 * Turns taps on the settings screen into actions. One ClickHandler is built per tappable row with
 * an index constant from the list below, and invoke branches on that index alone, ignoring the
 * tapped view. Most branches read views or the shared QuestionsViewModel through the
 * SettingFragment, so a handler must only run while that fragment has a view and after its
 * onCreate has set the view model. Branches start external activities, open dialogs whose
 * listeners call back into the fragment, navigate, or save and highlight the daily goal target.
 */
package com.welnenix.ghareeb.ui.setting

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import app.settings.dialog.ChangeUserNameDialog
import app.part.DismissDialogAction
import app.settings.dialog.NameChangeHandler
import app.settings.dialog.SendEmailDialog
import app.settings.dialog.SupportEmailHandler
import app.util.openUrl
import com.welnenix.ghareeb.R
import com.welnenix.ghareeb.ui.setting.SettingFragment.Companion.getMainViewModel

/**
 * Index values passed to ClickHandler; each must match a branch in invoke, and they are separate
 * from the private SETTINGS_* indexes that SettingFragment passes to SettingsClickAction.
 */
internal const val RATE_APP_CLICK = 0
internal const val TAFSIR_CENTER_CLICK = 1
internal const val DEV_COMPANY_CLICK = 2
internal const val TARGET_1_CLICK = 3
internal const val TARGET_2_CLICK = 4
internal const val TARGET_3_CLICK = 5
internal const val CHANGE_NAME_CLICK = 6
internal const val BACK_BUTTON_CLICK = 7
internal const val CERTIFICATE_CLICK = 8
internal const val SHARE_CLICK = 9
internal const val TECH_SUPPORT_CLICK = 10

class ClickHandler(
    private val titleClickIndex: Int,
    private val fragment: SettingFragment
): (View) -> Unit {

    override fun invoke(view: View) {
        // An index outside these constants reaches the else branch and throws
        // IllegalStateException.
        when(titleClickIndex){

            DEV_COMPANY_CLICK -> {
                openUrl(
                    context = fragment.requireView().findViewById<TextView>(R.id.devCompanyTextView).context,
                    url = "https://dev-company.example/"
                )
            }

            RATE_APP_CLICK -> {
                // The market: URI needs an installed store app; if none handles it,
                // ActivityNotFoundException is caught and the same package id is opened as a Play
                // Store web page, which fails the same way if nothing can open it.
                val packageName = fragment.requireView().findViewById<TextView>(R.id.rateTextView).context.packageName
                try {
                    fragment.requireView().findViewById<TextView>(R.id.rateTextView).context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
                } catch (anfe: ActivityNotFoundException) {
                    fragment.requireView().findViewById<TextView>(R.id.rateTextView).context.startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
                }
            }

            TAFSIR_CENTER_CLICK -> {
                openUrl(
                    context = fragment.requireView().findViewById<TextView>(R.id.devCompanyTextView).context,
                    url = "https://research-center.example/"
                )
            }

            TARGET_1_CLICK -> {
                // The target is written to the shared user model before saveDailyGoalTarget runs,
                // then the matching row is highlighted; the next two branches repeat this with 2
                // and 3.
                getMainViewModel(fragment).user.achievements.daily_goal_target = 1
                getMainViewModel(fragment).saveDailyGoalTarget()
                fragment.updateTargetBackgrounds(1)
            }
            TARGET_2_CLICK -> {
                getMainViewModel(fragment).user.achievements.daily_goal_target = 2
                getMainViewModel(fragment).saveDailyGoalTarget()
                fragment.updateTargetBackgrounds(2)
            }
            TARGET_3_CLICK -> {
                getMainViewModel(fragment).user.achievements.daily_goal_target = 3
                getMainViewModel(fragment).saveDailyGoalTarget()
                fragment.updateTargetBackgrounds(3)
            }

            CHANGE_NAME_CLICK -> {

                // Opens prefilled with the current profile name; cancelling dismisses it through
                // DismissDialogAction, and submitting hands the dialog and fragment to
                // NameChangeHandler.
                val changeUserNameDialog = ChangeUserNameDialog(
                    context  = fragment.requireView().findViewById<TextView>(R.id.changeUserNameTextView).context,
                    name = getMainViewModel(fragment).user.profile.name
                )

                changeUserNameDialog.show()
                changeUserNameDialog.onCancelListener = DismissDialogAction(changeUserNameDialog)
                changeUserNameDialog.onSubmitListener = NameChangeHandler(fragment, changeUserNameDialog)

            }

            BACK_BUTTON_CLICK -> {
                // popBackStack returns false and changes nothing when there is no earlier
                // destination.
                NavHostFragment.findNavController(fragment).popBackStack()
            }

            TECH_SUPPORT_CLICK -> {

                val sendEmailDialog = SendEmailDialog(
                    context  = fragment.requireView().findViewById<TextView>(R.id.changeUserNameTextView).context,
                )

                sendEmailDialog.show()
                sendEmailDialog.onCancelListener = DismissDialogAction(sendEmailDialog)
                sendEmailDialog.onSubmitListener = SupportEmailHandler(fragment, sendEmailDialog)

            }

            CERTIFICATE_CLICK -> {
                val navController = NavHostFragment.findNavController(fragment)
                // Uses the navigation action defined on the settings destination and passes no
                // arguments.
                navController.navigate(R.id.action_settingFragment_to_partReportFragment, null)
            }

            SHARE_CLICK -> {

                var shareMessage = fragment.getString(R.string.shareAppText)

                // A plain-text ACTION_SEND wrapped in a chooser, so the user picks the receiving
                // app each time.
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"
                intent.putExtra(Intent.EXTRA_SUBJECT, "")
                intent.putExtra(Intent.EXTRA_TEXT, shareMessage)
                fragment.requireView().findViewById<TextView>(R.id.shareTextView).context.startActivity(Intent.createChooser(intent, "Share via"))

            }

            else -> throw IllegalStateException()
        }
    }
}
