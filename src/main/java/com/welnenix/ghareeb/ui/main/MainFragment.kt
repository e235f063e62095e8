/*
 * Builds the main screen from two activity-scoped view models, QuestionsViewModel and
 * AchievementsViewModel, linked in onCreate. onViewCreated then attaches LiveData observers that
 * write hearts, streak, keys, level, profile, soras, stages and achievements into views. The sora
 * carousel's position listener drives the rest: picking a sora clears the stage selection only
 * when the sora changes, loads that sora's stages off the main thread, and enables or greys out
 * the explanation button. Key and sora-list updates both re-run that listener with the stored
 * index, so the stage list follows the data. onResume starts the heart timer once user data
 * exists, and onPause disposes it.
 */
package com.welnenix.ghareeb.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.leaderboard.model.Profile
import app.progress2.SoraProgress
import app.progress2.StageProgress
import app.achievements.AchievementsViewModel
import app.main.stage.AchievementsObserver
import app.quest.ui.IgnoreErrorConsumer
import app.main.stage.QuestionsViewModel
import app.main.stage.RefreshObserver
import app.main.stage.ScrollToSoraRunnable
import app.main.stage.SoraAdapter
import app.main.stage.SoraUnlockHandler
import app.main.stage.StageAdapter
import app.main.stage.StageListConsumer
import app.main.stage.StageListLoader
import app.main.stage.StageListObserver
import app.main.stage.StageTextMapper
import app.main.stage.LevelUpObserver
import app.util.ButtonSoundHelper
import com.getkeepsafe.taptargetview.TapTargetView
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar
import com.welnenix.ghareeb.R
import com.welnenix.ghareeb.utils.SliderLayoutManager
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MainFragment : Fragment() {
    /**
     * Set in onCreate only when the fragment has an activity; if it is never set, any later access
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mainViewModel: QuestionsViewModel
    private lateinit var achievementsViewModel: AchievementsViewModel
    /**
     * Null until the first sora list arrives. The soras observer uses null to decide between
     * building the adapter and updating it in place.
     */
    private var soraAdapter: SoraAdapter? = null
    /**
     * Plain public fields so Java helpers can read and replace them; both are cleared again each
     * time the view is created.
     */
    @JvmField var stageAdapter: StageAdapter? = null
    @JvmField var tutorialView: TapTargetView? = null
    /**
     * Created in onViewCreated. Its listener is also invoked directly by the keys observer and the
     * soras observer to re-apply the current selection.
     */
    private lateinit var soraLayoutManager: SliderLayoutManager
    private lateinit var achievementsLayoutManager: SliderLayoutManager

    /**
     * Ignores every value. Observing keeps passedCountLiveData active for the view's lifetime
     * without changing any view.
     */
    private object NoOpIntObserver : Observer<Int> {
        override fun onChanged(value: Int) {}
    }

    /**
     * One observer class serves four counters, chosen by index: 0 hearts, 1 streak, 2 keys, 3
     * level. Any other index does nothing. It relies on requireView, which holds because each
     * instance is registered with viewLifecycleOwner.
     */
    private class ValueObserver(
        private val index: Int,
        private val fragment: MainFragment
    ) : Observer<Int> {
        override fun onChanged(value: Int) {
            when (index) {
                0 -> {
                    val heartNumUI = fragment.requireView().findViewById<TextView>(R.id.heart_num)
                    heartNumUI.text = value.toString()
                }
                1 -> {
                    val streakNumUI = fragment.requireView().findViewById<TextView>(R.id.streak_num)
                    streakNumUI.text = value.toString()
                }
                2 -> {
                    val keysNumUI = fragment.requireView().findViewById<TextView>(R.id.keys_num)
                    keysNumUI.text = value.toString()
                    // Skipped until the adapter exists. Otherwise the adapter gets the new key
                    // count and the stored selection is re-applied, reloading stages and the
                    // explanation button state.
                    fragment.soraAdapter?.run {
                        updateItems(value, fragment.mainViewModel.soras)
                        fragment.soraLayoutManager.listener?.onPositionSelected(fragment.mainViewModel.selectedSoraIndex)
                    }
                }
                3 -> {
                    val levelTextView = fragment.requireView().findViewById<TextView>(R.id.profileProgressText)
                    levelTextView.text = value.toString()
                    // The bar shows the position inside the current level, e.g. questionInLevel 3
                    // with currentLevelSize 10 fills 30%. The text shows the level value itself.
                    fragment.requireView().findViewById<RoundCornerProgressBar>(R.id.profileProgressBar).run {
                        enableAnimation()
                        max = fragment.mainViewModel.currentLevelSize.toFloat()
                        progress = fragment.mainViewModel.questionInLevel.toFloat()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Scoped to the activity, so other fragments of the same activity get these same
        // instances. Linking them here lets the achievements model reach the questions model.
        activity?.let {
            mainViewModel = ViewModelProvider(it).get(QuestionsViewModel::class.java)
            achievementsViewModel = ViewModelProvider(it).get(AchievementsViewModel::class.java)
            achievementsViewModel.mainViewModel = mainViewModel
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_main, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // The timer starts only once user data has loaded. It is paired with the dispose in
        // onPause, so it runs only while the fragment is resumed.
        if (mainViewModel.userLiveData.value != null) {
            mainViewModel.startHeartTimer()
        }
    }

    override fun onPause() {
        super.onPause()
        // The safe call covers the case where the timer was never started, for example when user
        // data had not loaded at resume.
        mainViewModel.heartTimer?.dispose()
    }

    /**
     * Static accessors expose private members to helper classes that are handed this fragment.
     */
    companion object {
        const val DEFAULT_POSITION = 0

        @JvmStatic
        fun mainViewModelOf(fragment: MainFragment): QuestionsViewModel = fragment.mainViewModel

        @JvmStatic
        fun achievementsOf(fragment: MainFragment): AchievementsViewModel = fragment.achievementsViewModel

        @JvmStatic
        fun soraLayoutManagerOf(fragment: MainFragment): SliderLayoutManager = fragment.soraLayoutManager
    }

    /** The soras observer type, handed to ScrollToSoraRunnable. */
    abstract class SorasObserver : Observer<List<SoraProgress>>

    /** Finds a view of this fragment's view for the Java helpers; null once the view is gone. */
    fun findCachedViewById(id: Int): View? = view?.findViewById(id)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        /**
         * A recreated view has new RecyclerViews, so the old adapters are dropped. A null
         * soraAdapter makes the soras observer build and attach a fresh one.
         */
        soraAdapter = null
        stageAdapter = null

        // Setup profile image click listener with sound
        requireView().findViewById<ImageView>(R.id.profileImageView).setOnClickListener(
            ButtonSoundHelper.ButtonSoundClickListener(
                requireView().findViewById<ImageView>(R.id.profileImageView),
                { findNavController().navigate(R.id.action_mainFragment_to_settingFragment) },
                R.raw.button_sound
            )
        )

        // Initially hide the RecyclerView
        requireView().findViewById<LinearLayout>(R.id.recyclerViewParent).apply {
            visibility = View.INVISIBLE
        }

        requireView().findViewById<RecyclerView>(R.id.soraRecyclerView).apply {
            soraLayoutManager = SliderLayoutManager(context, requireView().findViewById(R.id.soraRecyclerView), RecyclerView.HORIZONTAL, false).apply {
                listener = object : SliderLayoutManager.OnPositionChangeListener {
                    override fun onScrollStarted() {}

                    // Runs on snap and is also re-invoked with the stored index whenever keys or
                    // the sora list change.
                    override fun onPositionSelected(position: Int) {
                        // Restore full opacity when the selected sora is selected again
                        if (position == mainViewModel.selectedSoraIndex)
                            requireView().findViewById<RecyclerView?>(R.id.stageRecyclerView)?.alpha = 1f

                        // Reset selected stage only if the selected sora change
                        if (mainViewModel.selectedSoraIndex != position)
                            mainViewModel.selectedStageIndex = -1

                        mainViewModel.selectedSoraIndex = position

                        // Load the stages of the selected sora
                        val soraNumber = mainViewModel.soras[position].sora.soraNum
                        // Loads the stages on the io scheduler, maps their text on the computation
                        // scheduler, and hands the result to StageListConsumer on the main thread.
                        // Errors are swallowed. Each selection starts an independent load, and
                        // results are consumed in the order they finish.
                        val disposable = Single.create(StageListLoader<Any>(mainViewModel, soraNumber))
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.computation())
                            .map(StageTextMapper<List<StageProgress>, List<StageProgress>>(mainViewModel, soraNumber))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(StageListConsumer<Any>(mainViewModel), IgnoreErrorConsumer.INSTANCE)
                        // Kept in the view model's disposables so the load is disposed together
                        // with them rather than with this view.
                        mainViewModel.disposables.add(disposable)

                        // Read after selectedSoraIndex is updated above, so this checks the sora
                        // that was just selected.
                        if (mainViewModel.getCurrentSora().isOpened) {
                            requireView().findViewById<ConstraintLayout>(R.id.explanation)
                                .setBackgroundResource(R.drawable.yellow_circle)

                            // Add explanation click listener with sound
                            requireView().findViewById<ConstraintLayout>(R.id.explanation).let {
                                ButtonSoundHelper.setSoundClickListener(it, R.raw.button_sound) {
                                    // The click is dropped while the carousel is being dragged, so
                                    // a swipe that starts on the button does not navigate.
                                    if (!soraLayoutManager.isUserScrolling) // Ignore clicks while the user is scrolling
                                        findNavController().navigate(
                                            R.id.action_mainFragment_to_explanationFragment,
                                            Bundle().apply {
                                                putSerializable("sora", mainViewModel.getCurrentSora().sora)
                                            }
                                        )
                                }
                            }
                        } else {
                            requireView().findViewById<ConstraintLayout>(R.id.explanation)
                                .setBackgroundResource(R.drawable.gray_circle)
                            // Removing the listener makes the grey button inert; without it, a
                            // click handler set for an earlier open sora would still fire.
                            requireView().findViewById<ConstraintLayout>(R.id.explanation).setOnClickListener(null)
                        }
                    }
                }
            }

            layoutManager = soraLayoutManager

            // Add horizontal padding
            val padding = (resources.displayMetrics.widthPixels * 0.05).toInt() // 5% on each side
            setPadding(padding, 0, padding, 0)

            // Add snap helper
            LinearSnapHelper().attachToRecyclerView(this)
        }
        // Stage RecyclerView
        requireView().findViewById<RecyclerView>(R.id.stageRecyclerView).apply {
            // Stages are listed vertically; their adapter is supplied through StageListObserver.
            layoutManager = LinearLayoutManager(this@MainFragment.context)
        }

        // Observe hearts changes
        with (mainViewModel.heartsLiveData) {
            observe(viewLifecycleOwner, ValueObserver(0, this@MainFragment))
        }

        // Observe streak changes
        with (mainViewModel.streakLiveData) {
            observe(viewLifecycleOwner, ValueObserver(1, this@MainFragment))
        }

        // Observe keys changes
        with (mainViewModel.keysLiveData) {
            observe(viewLifecycleOwner, ValueObserver(2, this@MainFragment))
        }

        // Observe active profile info changes
        with (mainViewModel.profileLiveData) {
            observe(viewLifecycleOwner, Observer<Profile> { profile ->
                val name = if (profile.name.trim().isNotEmpty()) profile.name.trim() else getString(R.string.ghareeb)
                val photo = profile.photo
                val profileNameTextView = requireView().findViewById<TextView>(R.id.profileNameTextView)
                profileNameTextView.text = name
                val resources = requireView().findViewById<ImageView>(R.id.profileImageView).context.resources
                // The photo is stored as a drawable name and resolved at runtime. getIdentifier
                // returns 0 when no such drawable exists, which selects the profile3 default.
                val resourceId = resources.getIdentifier(
                    photo,
                    "drawable",
                    requireView().findViewById<ImageView>(R.id.profileImageView).context.packageName
                )
                if (resourceId == 0)
                    requireView().findViewById<ImageView>(R.id.profileImageView).setImageResource(R.drawable.profile3)
                else
                    requireView().findViewById<ImageView>(R.id.profileImageView).setImageResource(resourceId)
            })
        }

        // Observe passed count
        with (mainViewModel.passedCountLiveData) {
            observe(viewLifecycleOwner, NoOpIntObserver)
        }

        // Observe current level changes
        with (mainViewModel.currentLevelLiveData) {
            observe(viewLifecycleOwner, ValueObserver(3, this@MainFragment))
        }

        // Calculate item width
        val itemWidth = (resources.displayMetrics.widthPixels * 0.9).toInt() // 90% of screen width
        /**
         * The first delivery creates and attaches the adapter with a copy of the list. Later
         * deliveries update the existing adapter and re-run the selection listener.
         */
        mainViewModel.sorasLiveData.observe(viewLifecycleOwner, object : SorasObserver() {
            override fun onChanged(soras: List<SoraProgress>) {
                soraAdapter?.let {
                    it.updateItems(mainViewModel.user.keys, soras)
                    soraLayoutManager.listener?.onPositionSelected(mainViewModel.selectedSoraIndex)
                } ?: run {
                    soraAdapter = SoraAdapter(mainViewModel.user.keys, ArrayList(soras), itemWidth).apply {
                        onItemClick = SoraUnlockHandler(this@MainFragment)
                    }

                    requireView().findViewById<RecyclerView>(R.id.soraRecyclerView).adapter = soraAdapter
                    // Posting defers the initial scroll until after the RecyclerView has laid out
                    // with its new adapter.
                    requireView().findViewById<RecyclerView>(R.id.soraRecyclerView).post(
                        ScrollToSoraRunnable(this@MainFragment, this, soras)
                    )
                }
            }
        })

        // Calculate item height
        val itemHeight = (resources.displayMetrics.heightPixels * 0.1).toInt() // 10% of screen height

        mainViewModel.stagesLiveData.observe(viewLifecycleOwner, StageListObserver<Any>(this@MainFragment, itemHeight))

        // Calculate item width
        val achievementsItemWidth = (resources.displayMetrics.widthPixels * 0.88).toInt() // 88% of screen width

        // Calculate padding for achievements RecyclerView
        val achievementsPadding = (resources.displayMetrics.widthPixels * 0.06).toInt() // 6% on each side

        requireView().findViewById<RecyclerView>(R.id.achievementsRecyclerView).apply {
            setPadding(achievementsPadding, 0, achievementsPadding, 0)
        }

        requireView().findViewById<RecyclerView>(R.id.achievementsRecyclerView).apply {
            // This layout manager gets no position listener, so scrolling achievements triggers no
            // loads.
            achievementsLayoutManager = SliderLayoutManager(context, requireView().findViewById(R.id.achievementsRecyclerView), RecyclerView.HORIZONTAL, false)

            // Add snap helper
            LinearSnapHelper().attachToRecyclerView(this)

            layoutManager = achievementsLayoutManager
        }
       
        /**
         * AchievementsObserver receives the fragment and the computed width to build or refresh
         * the achievements list.
         */
        achievementsViewModel.achievements.observe(viewLifecycleOwner, AchievementsObserver<Any>(this, achievementsItemWidth))

        /**
         * This is a second observer on sorasLiveData, so each sora list is delivered both to the
         * observer above and to this one.
         */
        mainViewModel.sorasLiveData.observe(viewLifecycleOwner, RefreshObserver<Any>(this))

        // Observe summary
        achievementsViewModel.summaryLiveData.observe(viewLifecycleOwner, LevelUpObserver<Any>(this))

        // Add leaderboard button click listener with sound
        requireView().findViewById<ImageView>(R.id.leaderBoardButton).let {
            // Same sound-wrapped navigation as the profile image, but targeting the leaderboard
            // screen.
            it.setOnClickListener(
                ButtonSoundHelper.ButtonSoundClickListener(
                    it,
                    { findNavController().navigate(R.id.action_mainFragment_to_leaderBoardFragment) },
                    R.raw.button_sound
                )
            )
        }
    }
}
