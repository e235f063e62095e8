/*
 * Builds one page of a login onboarding pager, chosen by the integer under "POSITION" in the
 * fragment arguments. onCreate reads that number and onCreateView inflates one of four layouts
 * from it, so the arguments must be set before the fragment is created. onViewCreated then wires
 * the page's controls: page 1 starts Google sign-in or skips, page 2 copies the typed name to the
 * host and unlocks swiping, and page 3 picks a daily goal level from 1 to 3. Shared state lives on
 * the host NewLoginActivity, reached by a safe cast, so most handlers do nothing under another
 * host.
 */
package app.login.actions

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.GestureDetectorCompat
import androidx.fragment.app.Fragment
import app.tafsir.core.util.AppUtil
import com.cuberto.liquid_swipe.LiquidPager
import com.welnenix.ghareeb.R
import com.welnenix.ghareeb.ui.newlogin.NewLoginActivity

class LoginPageFragment : Fragment() {

    private var position = -1


    /**
     * Hides all three check marks and then shows only the one for level, so a level outside 1 to 3
     * leaves all of them hidden. requireView throws if the fragment has no view yet.
     */
    fun setLevelCheckVisibility(level: Int) {
        requireView().findViewById<ImageView>(R.id.check_level1).visibility = GONE
        requireView().findViewById<ImageView>(R.id.check_level2).visibility = GONE
        requireView().findViewById<ImageView>(R.id.check_level3).visibility = GONE

        when (level) {
            1 -> requireView().findViewById<ImageView>(R.id.check_level1).visibility = VISIBLE
            2 -> requireView().findViewById<ImageView>(R.id.check_level2).visibility = VISIBLE
            3 -> requireView().findViewById<ImageView>(R.id.check_level3).visibility = VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing arguments throw here. If the arguments exist but lack the key, Bundle.getInt
        // returns 0, which later selects the fourth layout.
        this.position = arguments?.getInt("POSITION") ?: throw NullPointerException()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Any position other than 1, 2 or 3 (for example 0 or 4) gets the fourth layout, and
        // onViewCreated wires no controls for it.
        val resId = when (position) {
            1 -> R.layout.login_first_page
            2 -> R.layout.login_second_page
            3 -> R.layout.login_third_page
            else -> R.layout.login_fourth_page
        }

        return layoutInflater.inflate(resId, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        when (position) {
            1 -> {
                val context = view.findViewById<RelativeLayout>(R.id.gmail_button).context


                val gestureListener = object : GestureDetector.SimpleOnGestureListener() {
                    // A single tap starts Google sign-in through the host activity. The result
                    // returns to that activity under signInRequestCode.
                    override fun onSingleTapUp(e: MotionEvent): Boolean {
                        (activity as? NewLoginActivity)?.apply loginActivity@{
                            val signInIntent = googleSignInClient.signInIntent
                            // The dialog is built once, stored on the activity and reused by later
                            // taps; setCancelable(false) stops a back press from closing it while
                            // sign-in runs.
                            if (progressDialog == null) {
                                progressDialog = Dialog(this).apply {
                                    // The transparent window background leaves only the centred
                                    // spinner visible.
                                    this.window?.setBackgroundDrawableResource(android.R.color.transparent)

                                    val progressBar = ProgressBar(this@loginActivity, null, android.R.attr.progressBarStyleLarge)

                                    val progressBarLayoutParams = RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
                                    progressBarLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)


                                    val container = RelativeLayout(this@loginActivity)
                                    container.addView(progressBar, progressBarLayoutParams)

                                    setContentView(container)
                                    setCancelable(false)
                                }
                            }

                            progressDialog?.show()
                            startActivityForResult(signInIntent, signInRequestCode)
                        }

                        return true
                    }

                    override fun onDown(e: MotionEvent): Boolean {
                        return true
                    }
                }
                val detector = GestureDetectorCompat(context, gestureListener)

                // TouchListener consumes every touch on the button and passes it to the detector,
                // so sign-in starts on a single tap-up.
                view.findViewById<RelativeLayout>(R.id.gmail_button).setOnTouchListener(TouchListener(detector))

                // Action code 0 is the skip path in ClickListener.
                view.findViewById<TextView>(R.id.skip_button).setOnClickListener(ClickListener(0 ,this))
            }
            2 -> {
                view.findViewById<EditText>(R.id.name_edittext).addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        (activity as? NewLoginActivity)?.let {
                            // Runs after every edit, so the host always holds the current trimmed
                            // name, or an empty string when the text is null.
                            it.username =s?.toString()?.trim() ?: ""
                        }
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                })

                // Swiping unlocks only when Done is pressed with a name that is not blank.
                // Returning false lets the editor run its default Done handling as well.
                view.findViewById<EditText>(R.id.name_edittext).setOnEditorActionListener { _: TextView, actionId: Int, _: KeyEvent? ->
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        val userName = view.findViewById<EditText>(R.id.name_edittext).text.toString()

                        if (userName.trim().isNotEmpty()) {
                            (activity as? NewLoginActivity)?.let {
                                it.enableSwipe()
                            }
                        }
                    }

                    false
                }
            }
            3 -> {
                val loginActivity = activity as? NewLoginActivity

                // Falls back to level 1 when no target can be read from the host.
                val target: Int = loginActivity?.dailyGoalTarget ?: 1

                setLevelCheckVisibility(target)

                // Codes 1 to 3 set the daily goal level, and code 4 is the back button.
                view.findViewById<LinearLayout>(R.id.level1).setOnClickListener(ClickListener(1, this))
                view.findViewById<LinearLayout>(R.id.level2).setOnClickListener(ClickListener(2, this))
                view.findViewById<LinearLayout>(R.id.level3).setOnClickListener(ClickListener(3, this))
                view.findViewById<ImageView>(R.id.back_button).setOnClickListener(ClickListener(4, this))
            }
        }
    }


    /**
     * The action code is fixed when the listener is built and selects one of five behaviours; any
     * other code throws when clicked.
     */
    class ClickListener(private val action: Int, private val loginPageFragment: LoginPageFragment) : View.OnClickListener {
        override fun onClick(view: View?) {
            when (action) {
                0 -> {
                    (loginPageFragment.activity as? NewLoginActivity)?.let {
                        // Records that login was skipped before unlocking the swipe to the next
                        // page.
                        AppUtil.markLoginSkipped(it)
                        it.enableSwipe()
                    }
                }
                1 -> {
                    (loginPageFragment.activity as? NewLoginActivity)?.let {
                        it.dailyGoalTarget = 1
                    }
                    // The check marks update even when the host is not NewLoginActivity, so the
                    // screen can show a level that was not stored.
                    loginPageFragment.setLevelCheckVisibility(1)
                }
                2 -> {
                    (loginPageFragment.activity as? NewLoginActivity)?.let {
                        it.dailyGoalTarget = 2
                    }
                    loginPageFragment.setLevelCheckVisibility(2)
                }
                3 -> {
                    (loginPageFragment.activity as? NewLoginActivity)?.let {
                        it.dailyGoalTarget = 3
                    }
                    loginPageFragment.setLevelCheckVisibility(3)
                }
                4 -> {
                    (loginPageFragment.activity as? NewLoginActivity)?.let {
                        // Does nothing when leftEdgeController is null.
                        it.findViewById<LiquidPager>(R.id.pager).leftEdgeController?.apply {
                            // Marks the pager as switching pages and then runs the left edge
                            // animation with a duration argument of 700.
                            switchingPage = true
                            animateRight(0f, true, 700)
                        }
                    }
                }
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * Always returns true, so the view consumes every event no matter what the detector reports.
     */
    class TouchListener(private val detector: GestureDetectorCompat) : View.OnTouchListener {
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            detector.onTouchEvent(event)
            return true
        }
    }
}
