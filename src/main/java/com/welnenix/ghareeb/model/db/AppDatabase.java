/*
 * Holds one process-wide Room database, opened from a database file bundled with the app, and
 * exposes its three DAO accessors. The concrete subclass provides those accessors. The static
 * getInstance hands off to Companion.getInstance, which is synchronized on the Companion object.
 * On the first call it builds the database and stores it in the static instance field. Every later
 * call returns that stored object, whatever context it is given.
 */
package com.welnenix.ghareeb.model.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.dao.AnswerDao;
import app.dao.QuestionDao;
import app.dao.SoraDao;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class AppDatabase extends RoomDatabase {

    /**
     * Room compares this schema version with the version stored in the file, and the generated
     * subclass passes it to its open delegate.
     */
    public static final int DATABASE_VERSION = 18;
    public static final AppDatabase.Companion Companion = new AppDatabase.Companion(null);
    /**
     * This field is written only inside the synchronized Companion method, so at most one database
     * object is built.
     */
    private static AppDatabase instance;
    private static String DATABASE_NAME = "ghareeb.db";

    public AppDatabase() {
    }

    public abstract SoraDao questionDao();

    public abstract QuestionDao soraInfoDao();

    public abstract AnswerDao answerDao();

    // Kotlin callers reach the shared instance as AppDatabase.getInstance(context).
    public static AppDatabase getInstance(Context context) {
        return Companion.getInstance(context);
    }

    public static final class Companion {
        private Companion() {
        }

        public final synchronized AppDatabase getInstance(Context context) {
            if (context == null) {
                // A null context stops here with an exception that names the context parameter.
                Intrinsics.checkNotNullParameter(context, "context");
                throw null;
            } else {
                if (instance == null) {
                    RoomDatabase.Builder builder = Room.databaseBuilder(context, AppDatabase.class, DATABASE_NAME);
                    // asset path of the bundled database
                    builder.createFromAsset((new StringBuilder()).append("databases/").append(AppDatabase.DATABASE_NAME).toString());
                    builder.allowMainThreadQueries();
                    // When the version changes and no migration path exists, Room discards the
                    // existing file instead of failing.
                    builder.fallbackToDestructiveMigration();
                    AppDatabase.instance = (AppDatabase) builder.build();
                }

                // The field is read back after the build, so the first caller and later callers
                // get the same object.
                AppDatabase database = AppDatabase.instance;
                if (database != null) {
                    return database;
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            }
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
