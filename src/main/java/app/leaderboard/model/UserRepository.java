/*
 * Reads and writes the app's user data in two stores: a Gson JSON string in private shared
 * preferences, and a Firebase Realtime Database tree under users/<uid> plus a leader_board entry.
 * Most save methods follow one pattern. With a signed-in Firebase user they write only the
 * affected child nodes, and without one they store the whole UserData locally. getUser reads the
 * remote record when signed in and the local copy otherwise. checkUserAfterLogin uploads local
 * progress when the remote record is empty. Remote writes are issued without waiting for their
 * results.
 */
package app.leaderboard.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;

import java.io.IOException;
import java.io.StringWriter;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import kotlin.jvm.internal.Intrinsics;

public final class UserRepository {

    /**
     * Used to open shared preferences, and exposed through getContext for the network check in
     * UserFetchOnSubscribe.
     */
    private final Context context;

    public UserRepository(Context context) {
        if (context != null) {
            this.context = context;
        } else {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        }
    }

    /**
     * Returns a fresh UserData instead of failing in two cases: when there is no "user" entry yet
     * (the default is an empty string), and when Gson throws while parsing the stored JSON.
     */
    final UserData getLocalUser() {

        // This must use the same preferences file and key as saveLocalUser, or saved users would
        // never be read back.
        SharedPreferences prefs = this.context.getSharedPreferences("user_setting", Context.MODE_PRIVATE);
        String json = prefs.getString("user", "");
        if (json == null || json.isEmpty()) return new UserData();
        UserData user;

        try {
            user = new Gson().fromJson(json, UserData.class);
        } catch (Exception e) {
            user = new UserData();
        }
        Intrinsics.checkExpressionValueIsNotNull(user, "try {\n            Gson()\u2026         User()\n        }");
        return user;


    }

    /**
     * FirebaseAuth singleton. Its getCurrentUser is null when nobody is signed in, and every
     * remote branch in this class checks for that.
     */
    private final FirebaseAuth getAuth() {
        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(firebaseAuth, "FirebaseAuth.getInstance()");
        return firebaseAuth;
    }

    /**
     * Root reference of the default database; callers build paths such as users/<uid>/hearts from
     * it.
     */
    final DatabaseReference getDatabase() {
        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(firebaseDatabase, "FirebaseDatabase.getInstance()");
        DatabaseReference databaseReference = firebaseDatabase.getReference();
        Intrinsics.checkExpressionValueIsNotNull(databaseReference, "FirebaseDatabase.getInstance().reference");
        return databaseReference;
    }

    /**
     * Returns null rather than a Single when no user is signed in, and both getUser and
     * CheckUserOnSubscribe test for that. The Single is cold: nothing is written or read until it
     * is subscribed, and each subscription repeats the refresh write and the read.
     */
    final Single<UserData> getUserFromFireBase() {
        FirebaseUser fUser;

        if ((fUser = this.getAuth().getCurrentUser()) != null) {
            return Single.create(new UserFetchOnSubscribe(fUser, this));
        }
        return null;
    }

    /**
     * Serializes the whole user under the "user" key that getLocalUser reads. apply() updates the
     * in-memory preferences immediately and writes them to disk in the background.
     */
    private final void saveLocalUser(UserData user) {

        SharedPreferences prefs = this.context.getSharedPreferences("user_setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        if (user != null) {
            Gson gson = new Gson();
            StringWriter stringWriter = new StringWriter();
            try {
                gson.toJson(user, UserData.class, gson.newJsonWriter(stringWriter));
            } catch (IOException e) {
                // Rethrows the checked IOException as Gson's unchecked JsonIOException, so the
                // method needs no throws clause.
                throw new JsonIOException(e);
            }
            editor.putString("user", stringWriter.toString());
        } else {
            Intrinsics.checkNotNullParameter(user, "user");
            throw null;
        }

        editor.apply();

    }

    /**
     * Overwrites the whole users/<uid> node with the given user. It returns true as soon as the
     * write is issued, not when it finishes. It returns false when nobody is signed in, so that
     * saveUser can fall back to local storage.
     */
    final boolean saveUserFireBase(UserData user) {

        FirebaseUser fUser;
        if ((fUser = this.getAuth().getCurrentUser()) != null) {
            DatabaseReference usersRef = this.getDatabase().child("users");
            Intrinsics.checkExpressionValueIsNotNull(fUser, "fUser");
            usersRef.child(fUser.getUid()).setValue(user);
            return true;
        }
        return false;

    }

    /**
     * The returned Completable does nothing until subscribed; CheckUserOnSubscribe holds the steps
     * it runs.
     */
    public final Completable checkUserAfterLogin() {
        Completable completable = Completable.create(new CheckUserOnSubscribe(this));
        Intrinsics.checkExpressionValueIsNotNull(completable, "Completable.create {\n   \u2026)\n            }\n        }");
        return completable;

    }

    public final Context getContext() {
        return context;
    }

    /**
     * Signed-in users get the Firebase-backed Single. Otherwise the Single reads the local copy
     * from preferences each time it is subscribed, not when getUser is called.
     */
    public final Single<UserData> getUser() {
        Single<UserData> singleUser = this.getUserFromFireBase();
        if (singleUser == null) {
            singleUser = Single.create(new SingleOnSubscribe<UserData>() {

                @Override
                public final void subscribe(SingleEmitter<UserData> emitter) {

                    if (emitter == null) {
                        Intrinsics.checkNotNullParameter(emitter, "it");
                        throw null;
                    }

                    UserData userData = getLocalUser();
                    emitter.onSuccess(userData);

                }
            });
            Intrinsics.checkExpressionValueIsNotNull(singleUser, "Single.create {\n        \u2026getLocalUser())\n        }");
        }
        return singleUser;
    }

    /**
     * Follows the field-saver pattern: when signed in, only last_heart_timestamp is written
     * remotely. When signed out, the entire user is saved locally, so any other changes on this
     * object are stored as well.
     */
    public final void saveLastHeartTime(UserData user) {

        FirebaseUser fUser;
        if (user != null) {
            if ((fUser = this.getAuth().getCurrentUser()) != null) {
                this.getDatabase().child("users")
                        .child(fUser.getUid()).child("last_heart_timestamp").setValue(user.getLast_heart_timestamp());
            } else {
                this.saveLocalUser(user);
            }
        } else {
            Intrinsics.checkNotNullParameter(user, "user");
            throw null;
        }

    }

    /**
     * Whole-object save; saveUserFireBase's return value decides between remote and local.
     */
    public final void saveUser(UserData user) {

        if (user != null) {
            if (!this.saveUserFireBase(user)) {
                this.saveLocalUser(user);
            }
        } else {
            Intrinsics.checkNotNullParameter(user, "user");
            throw null;
        }

    }


    /**
     * Writes only users/<uid>/answered; writeScore copies the same count into the leader_board
     * entry.
     */
    public final void saveUserAnswered(UserData user) {
        FirebaseUser fUser;

        if (user != null) {
            if ((fUser = this.getAuth().getCurrentUser()) != null) {
                this.getDatabase().child("users")
                        .child(fUser.getUid()).child("answered").setValue(user.getAnswered());


            } else {
                this.saveLocalUser(user);
            }
        } else {
            Intrinsics.checkNotNullParameter(user, "user");
            throw null;
        }

    }

    /**
     * Issues four independent writes under users/<uid>/achievements, one per daily goal field,
     * rather than replacing the achievements node. Its other children, such as daily_goal_target,
     * streak_level and seconds_spent, are therefore kept.
     */
    public final void saveUserDailyGoal(UserData user) {

        FirebaseUser fUser;

        if (user != null) {
            if ((fUser = this.getAuth().getCurrentUser()) != null) {


                this.getDatabase().child("users")
                        .child(fUser.getUid()).child("achievements").child("daily_goal_score").setValue(user.getAchievements().getDaily_goal_score());

                this.getDatabase().child("users")
                        .child(fUser.getUid()).child("achievements").child("daily_goal_score_date").setValue(user.getAchievements().getDaily_goal_score_date());


                this.getDatabase().child("users")
                        .child(fUser.getUid()).child("achievements").child("daily_goal_count").setValue(user.getAchievements().getDaily_goal_count());

                this.getDatabase().child("users")
                        .child(fUser.getUid()).child("achievements").child("daily_goal_count_date").setValue(user.getAchievements().getDaily_goal_count_date());


            } else {
                this.saveLocalUser(user);
            }
        } else {
            Intrinsics.checkNotNullParameter(user, "user");
            throw null;
        }

    }

    /**
     * Touches only achievements/daily_goal_target, leaving the score and count fields written by
     * saveUserDailyGoal as they are.
     */
    public final void saveUserDailyGoalTarget(UserData user) {

        FirebaseUser fUser;

        if (user != null) {
            if ((fUser = this.getAuth().getCurrentUser()) != null) {


                this.getDatabase().child("users")
                        .child(fUser.getUid()).child("achievements").child("daily_goal_target").setValue(user.getAchievements().getDaily_goal_target());

            } else {
                this.saveLocalUser(user);
            }
        } else {
            Intrinsics.checkNotNullParameter(user, "user");
            throw null;
        }

    }

    /**
     * Writes guza_passed alone, leaving every other node of the user untouched.
     */
    public final void saveUserGuzaPassed(UserData user) {

        FirebaseUser fUser;

        if (user != null) {
            if ((fUser = this.getAuth().getCurrentUser()) != null) {
                this.getDatabase().child("users")
                        .child(fUser.getUid()).child("guza_passed").setValue(user.getGuza_passed());
            } else {
                this.saveLocalUser(user);
            }
        } else {
            Intrinsics.checkNotNullParameter(user, "user");
            throw null;
        }

    }

    /**
     * hearts and last_heart_timestamp are separate nodes, saved here and in saveLastHeartTime
     * respectively.
     */
    public final void saveUserHearts(UserData user) {

        FirebaseUser fUser;
        if (user != null) {
            if ((fUser = this.getAuth().getCurrentUser()) != null) {
                this.getDatabase().child("users")
                        .child(fUser.getUid()).child("hearts").setValue(user.getHearts());
            } else {
                this.saveLocalUser(user);
            }
        } else {
            Intrinsics.checkNotNullParameter(user, "user");
            throw null;
        }


    }

    /**
     * setValue replaces whatever the help node held with the current value from the user.
     */
    public final void saveUserHelp(UserData user) {
        FirebaseUser fUser;
        if (user != null) {
            if ((fUser = this.getAuth().getCurrentUser()) != null) {
                this.getDatabase().child("users")
                        .child(fUser.getUid()).child("help").setValue(user.getHelp());
            } else {
                this.saveLocalUser(user);
            }
        } else {
            Intrinsics.checkNotNullParameter(user, "user");
            throw null;
        }


    }

    /**
     * Writes profile/photo only, so a profile/name set by saveUsername is kept.
     */
    public final void saveUserImage(UserData user) {
        FirebaseUser fUser;
        if (user != null) {
            if ((fUser = this.getAuth().getCurrentUser()) != null) {
                this.getDatabase().child("users")
                        .child(fUser.getUid()).child("profile").child("photo").setValue(user.getProfile().getPhoto());
            } else {
                this.saveLocalUser(user);
            }
        } else {
            Intrinsics.checkNotNullParameter(user, "user");
            throw null;
        }


    }

    /**
     * The keys value replaces the whole keys node, including any children it held before.
     */
    public final void saveUserKeys(UserData user) {
        FirebaseUser fUser;

        if (user != null) {
            if ((fUser = this.getAuth().getCurrentUser()) != null) {


                this.getDatabase().child("users")
                        .child(fUser.getUid()).child("keys").setValue(user.getKeys());
            } else {
                this.saveLocalUser(user);
            }
        } else {
            Intrinsics.checkNotNullParameter(user, "user");
            throw null;
        }


    }

    public final void saveUserLastOpenedSora(UserData user) {
        FirebaseUser fUser;

        if (user != null) {
            if ((fUser = this.getAuth().getCurrentUser()) != null) {

                this.getDatabase().child("users").
                        child(fUser.getUid()).child("sora_last_pos").setValue(user.getSora_last_pos());
            } else {
                this.saveLocalUser(user);
            }
        } else {
            Intrinsics.checkNotNullParameter(user, "user");
            throw null;
        }


    }

    /**
     * seconds_spent sits under achievements, beside the daily goal and streak_level fields.
     */
    public final void saveUserSecondsSpent(UserData user) {
        FirebaseUser fUser;

        if (user != null) {
            if ((fUser = this.getAuth().getCurrentUser()) != null) {

                this.getDatabase().child("users")
                        .child(fUser.getUid()).child("achievements").child("seconds_spent").setValue(user.getAchievements().getSeconds_spent());

            } else {
                this.saveLocalUser(user);
            }
        } else {
            Intrinsics.checkNotNullParameter(user, "user");
            throw null;
        }


    }

    /**
     * Only ensures that users/<uid>/soar/<sora key> exists, where the key is
     * SoraKeys.getSoraPrefix() with soraId appended as text. The stage data itself is written by
     * saveUserSoraStage.
     */
    public final void saveUserSora(UserData user, int soraId) {

        FirebaseUser fUser;

        if (user != null) {
            if ((fUser = this.getAuth().getCurrentUser()) != null) {

                // A placeholder value so that the sora node exists
                this.getDatabase().child("users")
                        .child(fUser.getUid()).child("soar").child(SoraKeys.getSoraPrefix() + soraId)
                        .child("dummy").setValue("dummy");
            } else {
                this.saveLocalUser(user);
            }
        } else {
            Intrinsics.checkNotNullParameter(user, "user");
            throw null;
        }


    }

    /**
     * Writes one stage under soar/<sora key>/stages using the same key SoraProgress uses; for
     * example, stageId 2 goes to stages/stage_2. If the user has no progress for that sora, or no
     * such stage, setValue(null) is sent, and in Firebase that removes the stage node.
     */
    public final void saveUserSoraStage(UserData user, int soraId, int stageId) {
        FirebaseUser fUser;

        if (user != null) {
            if ((fUser = this.getAuth().getCurrentUser()) != null) {

                SoraProgress userSora = user.getUserSora(soraId);
                this.getDatabase().child("users")
                        .child(fUser.getUid()).child("soar").child(SoraKeys.getSoraPrefix() + soraId).child("stages").
                        child(StagePrefixKt.getStagePrefix() + stageId)
                        .setValue(userSora != null ? userSora.getStage(stageId) : null);
            } else {
                this.saveLocalUser(user);
            }
        } else {
            Intrinsics.checkNotNullParameter(user, "user");
            throw null;
        }


    }

    /**
     * Saves three related values together: streak and streak_last_date at the user root, and
     * streak_level under achievements.
     */
    public final void saveUserStreak(UserData user) {

        FirebaseUser fUser;

        if (user != null) {
            if ((fUser = this.getAuth().getCurrentUser()) != null) {

                this.getDatabase().child("users")
                        .child(fUser.getUid()).child("streak").setValue(user.getStreak());

                this.getDatabase().child("users")
                        .child(fUser.getUid()).child("streak_last_date").setValue(user.getStreak_last_date());

                this.getDatabase().child("users")
                        .child(fUser.getUid()).child("achievements").child("streak_level").setValue(user.getAchievements().getStreak_level());

            } else {
                this.saveLocalUser(user);
            }
        } else {
            Intrinsics.checkNotNullParameter(user, "user");
            throw null;
        }


    }

    /**
     * Writes profile/name only; writeScore also reads this name for the leader board.
     */
    public final void saveUsername(UserData user) {
        FirebaseUser fUser;

        if (user != null) {
            if ((fUser = this.getAuth().getCurrentUser()) != null) {


                this.getDatabase().child("users")
                        .child(fUser.getUid()).child("profile").child("name").setValue(user.getProfile().getName());
            } else {
                this.saveLocalUser(user);
            }
        } else {
            Intrinsics.checkNotNullParameter(user, "user");
            throw null;
        }


    }

    /**
     * Unlike the other savers, this has no local fallback: without a signed-in user nothing is
     * written. The entry at leader_board/<uid> is replaced whole, built from the profile name, the
     * photo and the answered count.
     */
    public final void writeScore(UserData user) {
        FirebaseUser fUser;

        if (user != null) {
            if ((fUser = this.getAuth().getCurrentUser()) != null) {


                // The fourth value, order, is given its default 0
                this.getDatabase().child("leader_board").child(fUser.getUid())
                        .setValue(new LeaderBoardInfo(user.getProfile().getName(), user.getProfile().getPhoto(),
                                user.getAnswered(), 0));
            }

        } else {
            Intrinsics.checkNotNullParameter(user, "user");
            throw null;
        }


    }
}
