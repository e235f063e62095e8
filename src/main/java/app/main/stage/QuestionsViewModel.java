/*
 * Holds the quiz screen's state: the user, the list of soras and their stages, and the level,
 * heart, key and streak counters, all published to the UI through LiveData. The user is fetched
 * from UserRepository on an io thread and handed to SaveDataConsumer on the main thread. Every
 * value set on userLiveData reloads the soras, refreshes hearts, streak, keys and profile, and
 * recomputes the level. Background work runs through RxJava and posts results back on the main
 * thread. Each subscription except the heart timer goes into one CompositeDisposable that
 * onCleared disposes.
 */
package app.main.stage;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.text.format.DateUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.google.gson.Gson;

import com.welnenix.ghareeb.model.db.AppDatabase;

import app.dao.QuestionDaoImpl;
import app.data.model.SoraInfo;
import app.leaderboard.model.Statistics;
import app.leaderboard.model.Profile;
import app.leaderboard.model.UserData;
import app.leaderboard.model.UserRepository;
import app.progress.ProgressRepository;
import app.progress2.SoraProgress;
import app.progress2.StageProgress;
import app.util.NetworkUtilsKt;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import kotlin.collections.CollectionsKt;

public final class QuestionsViewModel extends AndroidViewModel {
    public final Application application;
    public final AppDatabase database;
    public final CompositeDisposable disposables;

    /**
     * Selection indexes start at -1, so the matching getCurrentSora or getCurrentStage call throws
     * until a real index is assigned.
     */
    public int selectedSoraIndex;
    public int selectedStageIndex;
    public int selectedQuestionIndex;
    /**
     * Copied from the user's answered count during the map step of loadSoras, then published
     * through answeredCountLiveData.
     */
    public int answeredCount;
    public boolean showFirstStageHelp;
    /**
     * Loaded at most once from the glyphnames.json asset; entry soraNum - 1 becomes that sora's
     * label.
     */
    public List<String> glyphNames;
    /**
     * Recounted from zero by StageTextMapper each time stages are mapped.
     */
    public int openedStageCount;
    /**
     * Reset to zero and recounted on the computation thread in loadSoras before it is published.
     */
    public int passedSoraCount;
    public final UserRepository userRepository;
    public UserData user;
    public final MutableLiveData<UserData> userLiveData;
    public final MutableLiveData<Profile> profileLiveData;
    public final MutableLiveData<Integer> heartsLiveData;
    public final MutableLiveData<Integer> keysLiveData;
    public final MutableLiveData<Integer> streakLiveData;
    public final MutableLiveData<Integer> passedCountLiveData;
    public final MutableLiveData<Integer> answeredCountLiveData;
    /**
     * Empty until the first load finishes; once it is non-empty, loadSoras reuses this list
     * instead of querying the database again.
     */
    public List<SoraProgress> soras;
    public final MutableLiveData<List<SoraProgress>> sorasLiveData;
    public final Observer<UserData> userObserver;
    public final MutableLiveData<Integer> currentLevelLiveData;
    public final MutableLiveData<List<StageProgress>> stagesLiveData;
    public List<StageProgress> stages;
    /**
     * currentLevel, currentLevelSize and questionInLevel are written together by computeLevel;
     * only currentLevel is pushed through LiveData.
     */
    public int currentLevel;
    /**
     * Filled from the stages_num_text string array by StageListLoader; entry stageNum - 1 is the
     * label for that stage.
     */
    public List<String> stageNames;
    public int currentLevelSize;
    public long lastUpdateTime;
    /**
     * Kept out of disposables so startHeartTimer can replace it; onCleared disposes it separately.
     */
    public Disposable heartTimer;
    public int questionInLevel;
    public ProgressRepository progressRepository;
    /**
     * Mistakes recorded for the currently selected sora, set by StageListLoader; it keeps its
     * previous value when the lookup fails or returns null.
     */
    public List<Integer> soraMistakes;

    public QuestionsViewModel(Application application) {
        super(application);
        this.application = application;
        this.database = AppDatabase.Companion.getInstance(this.application.getApplicationContext());
        this.disposables = new CompositeDisposable();
        this.selectedSoraIndex = -1;
        this.selectedStageIndex = -1;
        this.selectedQuestionIndex = -1;
        this.userRepository = new UserRepository(application);
        this.user = new UserData();
        this.userLiveData = new MutableLiveData();
        this.profileLiveData = new MutableLiveData();
        this.heartsLiveData = new MutableLiveData();
        this.keysLiveData = new MutableLiveData();
        this.streakLiveData = new MutableLiveData();
        this.passedCountLiveData = new MutableLiveData();
        this.answeredCountLiveData = new MutableLiveData();
        // The Kotlin empty list is shared by soras, stages and soraMistakes and cannot be
        // modified, so these fields must be replaced with new lists, never added to.
        List emptyList = CollectionsKt.emptyList();
        this.soras = emptyList;
        this.sorasLiveData = new MutableLiveData();
        this.userObserver = new Observer() {
            @Override
            public void onChanged(Object value) {
                UserData userData = (UserData) value;
                QuestionsViewModel.this.loadSoras();
                QuestionsViewModel.this.heartsLiveData.setValue(userData.getHearts());
                QuestionsViewModel.this.streakLiveData.setValue(userData.getStreak());
                QuestionsViewModel.this.keysLiveData.setValue(userData.getKeys());
                // The profile is read from the field this.user, not from the emitted value, so it
                // reflects whatever user the view model currently holds.
                QuestionsViewModel.this.profileLiveData.setValue(QuestionsViewModel.this.user.getProfile());
                QuestionsViewModel.this.computeLevel();
            }
        };
        // Observe the user without a lifecycle; the observer is removed in onCleared()
        this.userLiveData.observeForever(this.userObserver);
        // The user is loaded on an io thread and delivered on the main thread, which setValue on
        // LiveData requires; failures go to ErrorConsumer.
        Disposable disposable = this.userRepository.getUser().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SaveDataConsumer<>(this), ErrorConsumer.INSTANCE);
        this.disposables.add(disposable);
        // Defaults that hold until computeLevel first runs.
        this.currentLevel = 1;
        this.currentLevelSize = 9;
        this.currentLevelLiveData = new MutableLiveData();
        this.stagesLiveData = new MutableLiveData();
        this.stages = emptyList;
        Context applicationContext = application.getApplicationContext();
        this.progressRepository = new ProgressRepository(applicationContext);
        this.soraMistakes = emptyList;
    }

    // Called when the view model is cleared.
    @Override
    public void onCleared() {
        // Disposing stops pending loads so that none of them writes to LiveData after the view
        // model is gone.
        this.disposables.dispose();
        this.userLiveData.removeObserver(this.userObserver);
        // The heart timer has to be disposed on its own because it was never added to the
        // composite.
        Disposable timer = this.heartTimer;
        if (timer != null) {
            timer.dispose();
        }
    }

    /**
     * Finds the user's level on the computation thread and publishes it on the main thread.
     * Example: with 35 answers, level 1 ends at 10 and level 2 ends at 30, so the user is at level
     * 3 with a size of 30 and questionInLevel = 35 - 30 = 5.
     */
    public final void computeLevel() {
        Disposable disposable = Completable.create(new CompletableOnSubscribe() {
            @Override
            public final void subscribe(CompletableEmitter emitter) {
                int totalAnswered = QuestionsViewModel.this.user.getAnsweredCount();
                // Level n needs n * 10 answers on top of the previous levels
                int previousTotal = 0;
                int level = 1;
                // Capped at 1000 levels. Past the cumulative total of 5,005,000 answers the loop
                // exits without writing anything, so the earlier level values stay.
                while (level <= 1000) {
                    int levelSize = level * 10;
                    int levelTotal = previousTotal + levelSize;
                    if (totalAnswered >= levelTotal) {
                        level++;
                        previousTotal = levelTotal;
                        continue;
                    }
                    QuestionsViewModel viewModel = QuestionsViewModel.this;
                    viewModel.currentLevelSize = levelSize;
                    viewModel.currentLevel = level;
                    // Counts the answers already made inside the current level, which ranges from
                    // 0 to levelSize - 1.
                    viewModel.questionInLevel = totalAnswered - previousTotal;
                    break;
                }
                if (!emitter.isDisposed()) {
                    emitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action() {
            @Override
            public final void run() {
                QuestionsViewModel viewModel = QuestionsViewModel.this;
                // Only currentLevel is published; observers read currentLevelSize and
                // questionInLevel straight from the fields.
                viewModel.currentLevelLiveData.setValue(viewModel.currentLevel);
            }
        });
        this.disposables.add(disposable);
    }

    /**
     * Returns a cold Completable, so nothing runs until a caller subscribes. An empty or
     * unparsable saved date also zeroes the daily score. The saved date is then set to today and
     * the record is saved.
     */
    public final Completable resetDailyGoal(UserData userData) {
        Completable completable = Completable.create(new CompletableOnSubscribe() {
            @Override
            public final void subscribe(CompletableEmitter emitter) {
                SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                String today = format.format(new Date());
                try {
                    if (userData.getAchievements().getDaily_goal_score_date().length() == 0) {
                        userData.getAchievements().setDaily_goal_score(0);
                    } else {
                        try {
                            Date date = format.parse(userData.getAchievements().getDaily_goal_score_date());
                            long time = new Date().getTime();
                            // Reset the score when the saved date is not today
                            if ((int) ((time - date.getTime()) / DateUtils.DAY_IN_MILLIS) != 0) {
                                userData.getAchievements().setDaily_goal_score(0);
                            }
                        } catch (ParseException e) {
                            userData.getAchievements().setDaily_goal_score(0);
                        }
                    }
                    Statistics achievements = userData.getAchievements();
                    achievements.setDaily_goal_score_date(today);
                    QuestionsViewModel.this.userRepository.saveUserDailyGoal(userData);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (!emitter.isDisposed()) {
                        emitter.onComplete();
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return completable;
    }

    /**
     * Throws IndexOutOfBoundsException while selectedSoraIndex is -1 or past the loaded list.
     */
    public final SoraProgress getCurrentSora() {
        return this.soras.get(this.selectedSoraIndex);
    }

    public final StageProgress getCurrentStage() {
        return this.stages.get(this.selectedStageIndex);
    }

    /**
     * The first call queries the database and reads the glyph names. Later calls reuse the cached
     * list and only recompute each sora's answer count, opened state, passed count and label
     * against the current user.
     */
    public final void loadSoras() {
        Single source;
        if (this.soras.isEmpty()) {
            source = Single.create(new SingleOnSubscribe() {
                @Override
                public final void subscribe(SingleEmitter emitter) {
                    List names = null;
                    // Casts to the generated DAO implementation to reach its database directly for
                    // a hand-written query.
                    QuestionDaoImpl dao = (QuestionDaoImpl) QuestionsViewModel.this.database.soraInfoDao();
                    // Gives each sora_info row the count of questions that share its sora_num,
                    // ordered by the sort column.
                    RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select sora_info.* , (select count(question.sora_num) from question where sora_info.sora_num = question.sora_num) as question_count from sora_info order by sort",
                            0);
                    dao.__db.assertNotSuspendingTransaction();
                    // Passing false means the cursor is used directly instead of being copied, and
                    // there is no cancellation signal.
                    Cursor cursor = DBUtil.query(dao.__db, query, false, null);
                    ArrayList<SoraProgress> soraList;
                    try {
                        int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                        int sortIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sort");
                        int partNumIndex = CursorUtil.getColumnIndexOrThrow(cursor, "part_num");
                        int partTextIndex = CursorUtil.getColumnIndexOrThrow(cursor, "part_text");
                        int youtubeLinkIndex = CursorUtil.getColumnIndexOrThrow(cursor, "youtube_link");
                        int youtubeEnableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "youtube_enable");
                        int soraNumIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sora_num");
                        int questionCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "question_count");
                        soraList = new ArrayList<>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            SoraInfo soraInfo;
                            // A row whose sora_info columns are all null produces a null SoraInfo,
                            // which SoraProgress then wraps as it is.
                            if (cursor.isNull(nameIndex) && cursor.isNull(sortIndex) && cursor.isNull(partNumIndex)
                                    && cursor.isNull(partTextIndex) && cursor.isNull(youtubeLinkIndex)
                                    && cursor.isNull(youtubeEnableIndex) && cursor.isNull(soraNumIndex)) {
                                soraInfo = null;
                            } else {
                                soraInfo = new SoraInfo(cursor.getInt(soraNumIndex));
                                soraInfo.name = cursor.getString(nameIndex);
                                cursor.getInt(sortIndex);
                                soraInfo.partNum = cursor.getInt(partNumIndex);
                                soraInfo.partText = cursor.getString(partTextIndex);
                                soraInfo.youtubeLink = cursor.getString(youtubeLinkIndex);
                                soraInfo.youtubeEnabled = cursor.getInt(youtubeEnableIndex);
                            }
                            SoraProgress soraProgress = new SoraProgress(soraInfo);
                            soraProgress.setQuestionCount(cursor.getInt(questionCountIndex));
                            soraList.add(soraProgress);
                        }
                    } finally {
                        // Closing the cursor and returning the query to Room's pool happen even
                        // when a column lookup throws.
                        cursor.close();
                        query.release();
                    }
                    Collection<String> loadedNames = QuestionsViewModel.this.glyphNames;
                    // If reading the asset fails, names stays null and glyphNames is set back to
                    // null, so the next cache-miss load tries again.
                    if (loadedNames == null || loadedNames.isEmpty()) {
                        try {
                            Type type = new GlyphNamesTypeToken().getType();
                            Gson gson = new Gson();
                            Context applicationContext = QuestionsViewModel.this.application.getApplicationContext();
                            names = gson.fromJson(NetworkUtilsKt.readAsset(applicationContext, "glyphnames.json"), type);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        QuestionsViewModel.this.glyphNames = names;
                    }
                    if (!emitter.isDisposed()) {
                        emitter.onSuccess(soraList);
                    }
                }
            });
        } else {
            List<SoraProgress> list = this.soras;
            if (list != null) {
                source = Single.just(list);
            } else {
                throw new NullPointerException("item is null");
            }
        }
        // The database work runs on io, the progress mapping on computation, and publishing on the
        // main thread.
        Disposable disposable = source.subscribeOn(Schedulers.io()).observeOn(Schedulers.computation()).map(new Function() {
            @Override
            public Object apply(Object loaded) {
                List list = (List) loaded;
                QuestionsViewModel viewModel = QuestionsViewModel.this;
                viewModel.answeredCount = viewModel.user.getAnsweredCount();
                // When the stored answered count is out of date it is corrected, saved and written
                // to the score.
                if (viewModel.user.getAnswered() != viewModel.answeredCount) {
                    viewModel.user.setAnswered(viewModel.answeredCount);
                    viewModel.userRepository.saveUserAnswered(viewModel.user);
                    viewModel.userRepository.writeScore(viewModel.user);
                }
                // Reset before counting so that repeated loads of the cached list do not add up.
                viewModel.passedSoraCount = 0;
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    SoraProgress soraProgress = (SoraProgress) list.get(i);
                    soraProgress.setAnswerCount(viewModel.user.getSoraAnswersCount(soraProgress.getSora().soraNum));
                    // The first sora is always open
                    soraProgress.setOpened(i == 0 || viewModel.user.containsUserSora(soraProgress.getSora().soraNum));
                    if (soraProgress.isPassed()) {
                        viewModel.passedSoraCount++;
                    }
                    SoraInfo sora = soraProgress.getSora();
                    List<String> names = viewModel.glyphNames;
                    // glyphNames needs an entry for every soraNum from 1 upward; a missing entry
                    // throws, the error handler receives it, and nothing is published.
                    sora.label = names != null ? names.get(soraProgress.getSora().soraNum - 1) : null;
                }
                return list;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object loaded) {
                List list = (List) loaded;
                QuestionsViewModel viewModel = QuestionsViewModel.this;
                // Assigned on the main thread; once it is non-empty, the next loadSoras call takes
                // the cached branch.
                viewModel.soras = list;
                viewModel.sorasLiveData.setValue(list);
                viewModel.passedCountLiveData.setValue(viewModel.passedSoraCount);
                viewModel.answeredCountLiveData.setValue(viewModel.answeredCount);
            }
        }, SoraLoadErrorIgnorer.instance);
        this.disposables.add(disposable);
    }

    public final void saveDailyGoalTarget() {
        this.userRepository.saveUserDailyGoalTarget(this.user);
    }

    /**
     * Publishes first and then persists, so the UI shows the new count even before the save
     * finishes.
     */
    public final void updateHearts() {
        this.heartsLiveData.setValue(this.user.getHearts());
        this.userRepository.saveUserHearts(this.user);
    }

    public final void saveHelp() {
        this.userRepository.saveUserHelp(this.user);
    }

    public final void updateKeys() {
        this.keysLiveData.setValue(this.user.getKeys());
        this.userRepository.saveUserKeys(this.user);
    }

    /**
     * Disposes any earlier timer first so that only one heart timer is ever running.
     */
    public final void startHeartTimer() {
        Disposable timer = this.heartTimer;
        if (timer != null) {
            timer.dispose();
        }
        // Ticks right away and then every 30 seconds, checking on the main thread.
        this.heartTimer = Observable.interval(0L, 30L, TimeUnit.SECONDS).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object tick) {
                QuestionsViewModel viewModel = QuestionsViewModel.this;
                long time = new Date().getTime();
                long elapsed = time - viewModel.user.getLast_heart_timestamp();
                // A zero timestamp or one in the future only resets the timestamp to now, and no
                // hearts are gained.
                if (viewModel.user.getLast_heart_timestamp() != 0L && elapsed > 0L) {
                    // One heart every 10 minutes, up to 10 hearts
                    int gainedHearts = (int) (elapsed / 600000);
                    if (gainedHearts > 0) {
                        UserData user = viewModel.user;
                        user.setHearts(Math.min(user.getHearts() + gainedHearts, 10));
                        viewModel.updateHearts();
                        UserData currentUser = viewModel.user;
                        // The timestamp moves forward only by whole hearts, so the leftover 5
                        // minutes in the example carries toward the next heart. It moves forward
                        // even when the count is already capped at 10.
                        currentUser.setLast_heart_timestamp(currentUser.getLast_heart_timestamp() + gainedHearts * 600000L);
                    }
                } else {
                    viewModel.user.setLast_heart_timestamp(time);
                }
                // The heart time is saved on every tick, including ticks that change nothing.
                viewModel.userRepository.saveLastHeartTime(viewModel.user);
            }
        }, HeartTimerErrorIgnorer.instance);
    }
}
