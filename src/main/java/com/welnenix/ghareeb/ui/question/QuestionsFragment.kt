/*
 * Runs a timed multiple-choice quiz screen: it loads questions off the main thread, shows each
 * question with its aya text and three answers, drives a 20-step progress bar with tick sounds,
 * marks the picked and the correct answer, and navigates to a result screen once a correct count
 * arrives. State is split between an activity-scoped view model, which holds the sora/stage
 * selection, the user and hearts, and a fragment-scoped quiz view model, which holds the current
 * question, progress, selected index and timer disposable. onCreate must seed the quiz view model
 * before onViewCreated starts loading questions. The timer is paused by onPause and by the exit
 * dialog, and restarted by onResume only once a question has been timed and no dialog is showing.
 */
package com.welnenix.ghareeb.ui.question

import android.animation.ValueAnimator
import android.graphics.Typeface
import android.media.MediaPlayer
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.main.stage.QuestionsViewModel
import app.quest.ui.AyaLineScroller
import app.quest.ui.HeartNineAction
import app.quest.ui.HeartZeroAction
import app.quest.ui.MistakeQuestionsSubscriber
import app.quest.ui.QuestExitDialog
import app.quest.ui.QuestionDecorator
import app.quest.ui.QuestionsListConsumer
import app.quest.ui.QuizViewModel as QuestQuizViewModel
import app.quest.ui.ResizeAnimListener
import app.quest.ui.ExpandAnimListener
import app.quest.ui.SoraQuestionsSubscriber
import app.quest.ui.ViewHeightUpdater
import app.quest.ui.HeightAnimationUpdater
import app.util.ButtonSoundHelper
import app.util.ButtonSoundHelper.ButtonSoundClickListener
import app.ui.help.HelpDialog
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar
import com.welnenix.ghareeb.R
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.text.NumberFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import unnamed.QuestionsDialogAction
import unnamed.ToggleImageAction

class QuestionsFragment : Fragment() {

    /**
     * Taken from the activity's ViewModelProvider, so it is shared with other screens of the same
     * activity; it is only assigned when an activity is attached in onCreate.
     */
    private lateinit var mainViewModel: QuestionsViewModel
    /**
     * Scoped to this fragment, so quiz state such as elapsed ticks and the selected index lives as
     * long as the fragment, not just its view.
     */
    private lateinit var questionsViewModel: QuestQuizViewModel

    /**
     * Kept so onPause and onResume can tell whether a dialog is up, and so the exit dialog can be
     * dismissed before navigating to results.
     */
    @JvmField var exitDialog: QuestExitDialog? = null
    /**
     * Holds whichever heart dialog was shown last; only its isShowing flag is read here.
     */
    @JvmField var heartDialog: HelpDialog? = null

    /**
     * Enabled from the start, so every back press opens the exit dialog instead of leaving the
     * screen.
     */
    private val backPressCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                showExitDialog()
            }
        }

    /**
     * The three answer texts in screen order; their indices match currentSelectedIndex and
     * highlightAnswerIndex. Clicks and backgrounds go on each text's parent. The list is empty
     * until onViewCreated, so loops over it do nothing before then.
     */
    private var answerViews: List<TextView> = emptyList()
    /**
     * Starts true and flips on every toggle tap, at the moment the animation starts.
     */
    private var ayaExpanded = true
    /**
     * Holds the delayed aya-line scroll subscriptions; the question-loading subscription goes into
     * the view model's own container instead.
     */
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.apply {
            // The callback is tied to this fragment's lifecycle, so it stops intercepting back
            // presses once the fragment is destroyed.
            onBackPressedDispatcher.addCallback(this@QuestionsFragment, backPressCallback)
            mainViewModel = ViewModelProvider(this).get(QuestionsViewModel::class.java)
        }
        questionsViewModel = ViewModelProvider(this).get(QuestQuizViewModel::class.java)
        with(questionsViewModel) {
            // -1 means no sora or stage is selected, so the view model keeps its own currentSoraNum
            // or currentStageNum.
            if (mainViewModel.selectedSoraIndex != -1) {
                currentSoraNum = mainViewModel.soras[mainViewModel.selectedSoraIndex].sora.soraNum
            }
            if (mainViewModel.selectedStageIndex != -1) {
                currentStageNum = mainViewModel.stages[mainViewModel.selectedStageIndex].stageNum
            }
            user = mainViewModel.user
            // Seeding the LiveData with the user's hearts makes the hearts observer show the count
            // as soon as the view is observed.
            mutableHearts.value = user.hearts
            // Only the presence of the "mistakes_stage" key matters, not its value; with no
            // arguments the quiz runs in normal mode.
            isReviewMode = arguments?.containsKey("mistakes_stage") ?: false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_questions4, container, false)
    }

    override fun onPause() {
        super.onPause()
        // When a dialog is up, the timer is left alone here; showExitDialog has already stopped it
        // for the exit dialog.
        if (exitDialog?.isShowing != true && heartDialog?.isShowing != true) {
            stopTimer()
        }
    }

    override fun onResume() {
        super.onResume()
        // An elapsedTicks of zero means no question has been timed yet, so the timer is not started
        // before the first question arrives. It also stays stopped while a dialog is open.
        if (questionsViewModel.elapsedTicks > 0 && exitDialog?.isShowing != true && heartDialog?.isShowing != true) {
            resumeTimer()
        }
    }

    private fun showExitDialog() {
        // The dialog takes its context from the check-answer view; codes 0 and 1 select the back
        // and exit behaviour of QuestionsDialogAction. The timer is stopped after the dialog is
        // shown.
        exitDialog = requireView().findViewById<ConstraintLayout>(R.id.checkAnswer).run {
            QuestExitDialog(context).apply {
                backCallback = QuestionsDialogAction(0, this@QuestionsFragment)
                exitCallback = QuestionsDialogAction(1, this@QuestionsFragment)
                show()
            }
        }
        stopTimer()
    }

    private fun resetAnswerColors() {
        // Every answer goes back to black text on the default background; the colour is resolved
        // through answer1's context.
        for (i in answerViews.indices) {
            answerViews[i].setTextColor(
                ContextCompat.getColor(requireView().findViewById<TextView>(R.id.answer1).context, R.color.black)
            )
            (answerViews[i].parent as View).setBackgroundResource(R.drawable.answer_default_bg)
        }
    }

    /**
     * Asks the quiz view model to restart the progress animation with 0L; stopTimer stored
     * baseElapsedTicks beforehand.
     */
    fun resumeTimer() {
        questionsViewModel.startProgressAnimation(0L)
    }

    fun setAnswersEnabled(enabled: Boolean) {
        // When enabled, each answer's parent gets a sound click listener. Tapping the
        // already-selected answer does nothing. Tapping a new one records its index, clears all
        // colours, highlights it and enables the check button. When disabled, an empty listener
        // swallows taps while the view stays clickable.
        for (i in answerViews.indices) {
            if (enabled) {
                ButtonSoundHelper.setSoundClickListener(answerViews[i].parent as View, R.raw.button_sound) {
                    if (i != questionsViewModel.currentSelectedIndex) {
                        questionsViewModel.currentSelectedIndex = i
                        resetAnswerColors()
                        (answerViews[i].parent as View).setBackgroundResource(R.drawable.answer_selected_bg)
                        setCheckButtonEnabled(enabled = true)
                    }
                }
            } else {
                (answerViews[i].parent as View).setOnClickListener { }
            }
        }
    }

    fun setCheckButtonEnabled(enabled: Boolean) {
        // Disabled means not clickable and drawn gray; enabled means clickable and drawn gold.
        requireView().findViewById<ConstraintLayout>(R.id.checkAnswer).isClickable = enabled
        requireView().findViewById<ConstraintLayout>(R.id.checkAnswer).setBackgroundResource(
            if (enabled) R.drawable.gold_shadow_button else R.drawable.gray_shadow_button
        )
    }

    fun stopTimer() {
        questionsViewModel.apply {
            // Save the elapsed time before disposing, because onResume checks elapsedTicks to decide
            // whether to restart.
            baseElapsedTicks = elapsedTicks
            // A null timerDisposable is skipped; the tick sound is stopped either way.
            timerDisposable?.dispose()
        }
        ButtonSoundHelper.stopTimerSound(requireView().findViewById<RoundCornerProgressBar>(R.id.progress_bar).context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Order matters: the answer list and observers are set up first, then answers are locked
        // until the first question arrives, and only then does loading start.
        answerViews = requireView().run {
            listOf<TextView>(
                findViewById(R.id.answer1),
                findViewById(R.id.answer2),
                findViewById(R.id.answer3)
            )
        }
        requireView().findViewById<TextView>(R.id.aya_text).apply {
            // Lets a long aya scroll inside its own TextView.
            movementMethod = ScrollingMovementMethod()
        }

        questionsViewModel.mutableHearts.observe(viewLifecycleOwner) {
            requireView().findViewById<TextView>(R.id.heartsText).text = it.toString()
            // Each hearts change updates the counter and is passed on to the shared view model.
            mainViewModel.updateHearts()
        }

        questionsViewModel.currentQuestion.observe(viewLifecycleOwner) {
            // The question text ends with an Arabic question mark. The sora label shows the aya
            // number formatted for the Egyptian Arabic locale, so its digits are Arabic-Indic.
            requireView().findViewById<TextView>(R.id.questionText).text =
                "${it.question.questionText}؟ "
            requireView().findViewById<TextView>(R.id.sora_name).text = "[${
                mainViewModel.currentSora.sora.formatName()
            } : ${NumberFormat.getInstance(Locale("ar", "EG")).format(it.question.ayaNum)
                .format()}]"
            requireView().findViewById<TextView>(R.id.aya_text).apply {
                // The font file is chosen per question from its hint under AQF_HA. Scrolling to
                // 0,0 drops any scroll left over from the previous question.
                typeface = Typeface.createFromAsset(
                    context.assets,
                    "AQF_HA/${it.question.hint}.ttf"
                )
                text = it.question.spannedText
                scrollTo(0, 0)
            }
            val lineToHighlight = it.question.reference
            // The reference line is scrolled into view 150 ms later on the main thread, after the
            // new text and font have been set.
            disposables.add(
                Observable.timer(150, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(AyaLineScroller(this@QuestionsFragment, lineToHighlight))
            )
            // For every new question: colours are cleared, the check button stays locked until a
            // pick, and the answers are unlocked.
            resetAnswerColors()
            setCheckButtonEnabled(enabled = false)
            setAnswersEnabled(enabled = true)
            // The loop only runs when the question has at least three answers, so indexing stays
            // in range; any answers beyond three are not shown.
            if (answerViews.size <= it.answers.size) {
                for (i in answerViews.indices) {
                    answerViews[i].text = it.answers[i].text
                }
            }
        }

        // Until a question is delivered, taps on the answers do nothing.
        setAnswersEnabled(enabled = false)

        requireView().findViewById<RoundCornerProgressBar>(R.id.progress_bar).apply {
            // The bar measures ticks from 0 to 20.
            max = 20f
        }.run {
            val green = ContextCompat.getColor(context, R.color.green)
            val orange = ContextCompat.getColor(context, R.color.orange)
            // Below 20, with sound enabled, the looping tick player is created once, shared
            // through ButtonSoundHelper, and started if not already playing. At exactly 20 the
            // ticks stop and the time-up sound plays. Zero resets the bar instantly, without
            // animation, to green; any other value turns animation on.
            questionsViewModel.mutableProgress.observe(viewLifecycleOwner) {
                if (it < 20.0f) {
                    if (ButtonSoundHelper.isSoundEnabled(context)) {
                        if (ButtonSoundHelper.timerPlayer?.isPlaying != true) {
                            if (ButtonSoundHelper.timerPlayer == null) {
                                ButtonSoundHelper.timerPlayer = MediaPlayer.create(context, R.raw.timertick)
                                ButtonSoundHelper.timerPlayer?.isLooping = true
                            }
                            ButtonSoundHelper.timerPlayer?.start()
                        }
                    }
                } else if (it == 20.0f) {
                    ButtonSoundHelper.stopTimerSound(context)
                    ButtonSoundHelper.playSound(context, R.raw.timeup)
                }
                if (it == 0.0f) {
                    disableAnimation()
                    setProgress(0.0f)
                    progressColor = green
                } else {
                    if (!isProgressAnimating) {
                        enableAnimation()
                    }
                }
                // 0.8 × 20 = 16, so a value of 16 turns the bar orange while 15 does not. The bar
                // only turns green again when the value returns to 0.
                if (it >= 0.8 * max) {
                    if (progressColor != orange) {
                        progressColor = ContextCompat.getColor(context, R.color.orange)
                    }
                }
                setProgress(it)
            }
        }

        // The value is the correct index. Answers and the check button are locked and the ticks
        // stop. The correct answer gets white text and the no-pick background, which is then
        // replaced if it was the one picked.
        questionsViewModel.highlightAnswerIndex.observe(viewLifecycleOwner) {
            resetAnswerColors()
            setCheckButtonEnabled(enabled = false)
            setAnswersEnabled(enabled = false)
            with(requireView().findViewById<RoundCornerProgressBar>(R.id.progress_bar).context) {
                ButtonSoundHelper.stopTimerSound(this)
                answerViews[it].setTextColor(ContextCompat.getColor(this, R.color.white))
                (answerViews[it].parent as View).setBackgroundResource(R.drawable.no_answer_selected_bg)
                // `it` is the correct index. If the user picked it, it shows green. If they picked
                // another, that one shows as incorrect. With currentSelectedIndex -1 (nothing picked),
                // only the correct answer is marked and no sound plays.
                if (it == questionsViewModel.currentSelectedIndex) {
                    (answerViews[it].parent as View).setBackgroundResource(R.drawable.answer_correct_bg)
                    if (ButtonSoundHelper.isSoundEnabled(this)) ButtonSoundHelper.playFeedbackSound(this, R.raw.correct)
                } else if (questionsViewModel.currentSelectedIndex != -1) {
                    answerViews[questionsViewModel.currentSelectedIndex].setTextColor(
                        ContextCompat.getColor(this, R.color.white)
                    )
                    (answerViews[questionsViewModel.currentSelectedIndex].parent as View).setBackgroundResource(
                        R.drawable.answer_incorrect_bg
                    )
                    if (ButtonSoundHelper.isSoundEnabled(this)) ButtonSoundHelper.playFeedbackSound(this, R.raw.wrong)
                }
            }
        }

        questionsViewModel.correctCountLiveData.observe(viewLifecycleOwner) {
            // A negative count means the quiz is still running. Otherwise the exit dialog is
            // dismissed and results open with the correct count and the total number of questions.
            // The mistake ids are passed only outside review mode.
            if (it >= 0) {
                exitDialog?.dismiss()
                findNavController().navigate(
                    R.id.action_questionsFragment_to_resultFragment,
                    Bundle().apply {
                        putInt("answers_count", it)
                        putInt("question_count", questionsViewModel.questions.size)
                        if (!questionsViewModel.isReviewMode)
                            putIntegerArrayList(
                                "mistakes",
                                questionsViewModel.incorrectAnswerIds
                            )
                    }
                )
            }
        }

        // Review mode loads mistake questions; otherwise questions for the current sora or stage
        // are loaded.
        val subscriber =
            if (questionsViewModel.isReviewMode) {
                MistakeQuestionsSubscriber(questionsViewModel)
            } else {
                SoraQuestionsSubscriber(questionsViewModel)
            }
        // Questions are built and decorated on the io scheduler, then handed to
        // QuestionsListConsumer on the main thread. Errors go to an empty consumer, so a failed
        // load leaves the screen without a question. The subscription lives in the view model's
        // container.
        questionsViewModel.disposables.add(
            Single.create(subscriber)
                .subscribeOn(Schedulers.io())
                .map(QuestionDecorator(questionsViewModel))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    QuestionsListConsumer(questionsViewModel),
                    Consumer<Throwable> { }
                )
        )

        // A check tap acts only while timerDisposable is non-null: it disposes the timer, then
        // reports the answer. The button starts disabled.
        requireView().findViewById<ConstraintLayout>(R.id.checkAnswer).apply {
            setOnClickListener(
                ButtonSoundClickListener(this, {
                    questionsViewModel.apply {
                        timerDisposable?.let {
                            it.dispose()
                            onAnswerSelected()
                        }
                    }
                }, R.raw.button_sound)
            )
            setCheckButtonEnabled(enabled = false)
        }
        // The close icon opens the same exit dialog as the back button.
        requireView().findViewById<ImageView>(R.id.closeImage).apply {
            setOnClickListener(
                ButtonSoundClickListener(this, {
                    showExitDialog()
                }, R.raw.button_sound)
            )
        }

        requireView().findViewById<ImageView>(R.id.openCloseImage).apply {
            setOnClickListener(
                ButtonSoundClickListener(this, {
                    // Collapsing animates the panel from its current height to 0 over 250 ms.
                    // Expanding animates it from 0 to the dp_250 dimension. Codes 0 and 1 tell
                    // ToggleImageAction which state is reached, and the IntRef passes the target
                    // height to the end listener.
                    if (ayaExpanded) {
                        requireView().findViewById<LinearLayout>(R.id.ayaLayout).let { ayaLayout ->
                            ToggleImageAction(0, this@QuestionsFragment).let { viewAction ->
                                val startHeight = ayaLayout.height
                                val targetHeight = Ref.IntRef()
                                targetHeight.element = 0
                                ValueAnimator.ofInt(startHeight, 0)
                                    .apply {
                                        addUpdateListener(ViewHeightUpdater(ayaLayout))
                                        addListener(ResizeAnimListener(ayaLayout, targetHeight, viewAction))
                                        duration = 250
                                    }.start()
                            }
                        }
                    } else {
                        // Resolved to pixels and truncated to an int.
                        val expandedHeight = this@QuestionsFragment.resources.getDimension(R.dimen.dp_250).toInt()
                        requireView().findViewById<LinearLayout>(R.id.ayaLayout).let { ayaLayout ->
                            ToggleImageAction(1, this@QuestionsFragment).let { viewAction ->
                                val targetHeight = Ref.IntRef()
                                targetHeight.element = expandedHeight
                                ValueAnimator.ofInt(0, expandedHeight)
                                    .apply {
                                        addUpdateListener(HeightAnimationUpdater(ayaLayout))
                                        addListener(ExpandAnimListener(ayaLayout, targetHeight, viewAction))
                                        duration = 250
                                    }.start()
                            }
                        }
                    }
                    // The flag flips when the animation starts, so a second tap during an
                    // animation runs the opposite animation.
                    ayaExpanded = !ayaExpanded
                }, R.raw.button_sound)
            )
        }
        // A true event shows the nine-hearts help dialog anchored to the heart view and stores it
        // in heartDialog, so onPause and onResume can see it; false is ignored.
        questionsViewModel.heart9Event.observe(viewLifecycleOwner) {
            if (it) {
                heartDialog =
                    HelpDialog(
                        requireView().findViewById<ImageView>(R.id.closeImage).context,
                        getString(R.string.heart_9_title),
                        getString(R.string.heart_9_content),
                        requireView().findViewById<LinearLayout>(R.id.heartView)
                    ).apply {
                        // Continue closes this dialog, saves the flag, and the quiz goes on.
                        onContinue = HeartNineAction(HeartNineSource(this@QuestionsFragment))
                        show()
                    }
            }
        }

        // Same as the nine-hearts case, but with the zero-hearts texts and action.
        questionsViewModel.heart0Event.observe(viewLifecycleOwner) {
            if (it) {
                heartDialog =
                    HelpDialog(
                        requireView().findViewById<ImageView>(R.id.closeImage).context,
                        getString(R.string.heart_0_title),
                        getString(R.string.heart_0_content),
                        requireView().findViewById<LinearLayout>(R.id.heartView)
                    ).apply {
                        // Continue closes this dialog, saves the flag, and the quiz goes on.
                        onContinue = HeartZeroAction(HeartZeroSource(this@QuestionsFragment))
                        show()
                    }
            }
        }
    }

    /** Looks a view of this screen up by id; null before the view exists. */
    fun findCachedView(id: Int): View? = view?.findViewById(id)

    /** The screen whose heart-nine help dialog HeartNineAction answers. */
    class HeartNineSource(@JvmField val fragment: QuestionsFragment)

    /** The screen whose heart-zero help dialog HeartZeroAction answers. */
    class HeartZeroSource(@JvmField val fragment: QuestionsFragment)

    /**
     * Exposes the private view models as static methods, so they can be reached from outside this
     * class through the fragment.
     */
    companion object {
        @JvmStatic
        fun getQuestionsViewModel(fragment: QuestionsFragment): QuestQuizViewModel = fragment.questionsViewModel

        @JvmStatic
        fun getMainViewModel(fragment: QuestionsFragment): QuestionsViewModel = fragment.mainViewModel
    }
}
