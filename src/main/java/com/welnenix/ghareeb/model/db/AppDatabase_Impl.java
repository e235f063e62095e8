/*
 * Room database implementation behind AppDatabase, covering the tables sora_info, answer and
 * question. createOpenHelper wraps a Delegate in a RoomOpenHelper and hands it to the configured
 * SQLite helper factory. That factory then calls back createAllTables for a new file,
 * onValidateSchema to compare the real tables with the expected layout, and onOpen once the file
 * is usable. onOpen stores the database in mDatabase and starts the invalidation tracker, which
 * watches the same three tables listed in createInvalidationTracker. The DAO getters each create
 * their implementation lazily, once per database object.
 */
package com.welnenix.ghareeb.model.db;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.dao.AnswerDao;
import app.dao.AnswerDaoImpl;
import app.dao.QuestionDao;
import app.dao.QuestionDaoImpl;
import app.dao.SoraDao;
import app.dao.SoraDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * The DAO fields are volatile so that the unlocked first null check in each getter sees a fully
   * built DAO published by another thread.
   */
  private volatile SoraDao _questionDao;

  private volatile QuestionDao _soraInfoDao;

  private volatile AnswerDao _answerDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The first hash must equal the identity_hash that createAllTables writes into
    // room_master_table. If the stored hash differs, Room treats the file as having a different
    // schema.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(AppDatabase.DATABASE_VERSION) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // sora_num is the primary key here, which matches primary-key position 1 in
        // onValidateSchema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sora_info` (`name` TEXT NOT NULL, `sort` INTEGER NOT NULL, `part_num` INTEGER NOT NULL, `part_text` TEXT NOT NULL, `youtube_link` TEXT NOT NULL, `youtube_enable` INTEGER NOT NULL, `sora_num` INTEGER NOT NULL, PRIMARY KEY(`sora_num`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `answer` (`question_id` INTEGER NOT NULL, `text` TEXT NOT NULL, `value` INTEGER NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Of the three tables, only question uses an AUTOINCREMENT id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `question` (`aya_num` INTEGER NOT NULL, `sora_num` INTEGER NOT NULL, `stage_num` INTEGER NOT NULL, `aya_text` TEXT NOT NULL, `question_text` TEXT NOT NULL, `aya_font` TEXT NOT NULL, `ghareeb_emlae` TEXT NOT NULL, `ghareeb_uthmani` TEXT NOT NULL, `part_num` INTEGER NOT NULL, `explanation` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The identity hash lives in the single row with id 42. INSERT OR REPLACE lets a repeated
        // run overwrite that row instead of failing.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ec627f9320ee656fdf6f1cb415ca629d')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // The drop order does not matter, because none of the tables declares a foreign key (each
        // foreign-key set in onValidateSchema is empty).
        _db.execSQL("DROP TABLE IF EXISTS `sora_info`");
        _db.execSQL("DROP TABLE IF EXISTS `answer`");
        _db.execSQL("DROP TABLE IF EXISTS `question`");
        // mCallbacks is null when no callbacks were registered on the builder, so each
        // notification loop checks for it first.
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set and tracking is started before the user callbacks run, so those
        // callbacks see a database that is ready to query.
        AppDatabase_Impl.this.mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Room's FTS sync triggers are removed before a migration changes tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // TableInfo.Column takes the name, the type affinity, whether the column is NOT NULL, its
        // position in the primary key (0 means not part of it), the default value, and how the
        // column was defined.
        final HashMap<String, TableInfo.Column> _columnsSoraInfo = new HashMap<String, TableInfo.Column>(7);
        _columnsSoraInfo.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsSoraInfo.put("sort", new TableInfo.Column("sort", "INTEGER", true, 0, null, 1));
        _columnsSoraInfo.put("part_num", new TableInfo.Column("part_num", "INTEGER", true, 0, null, 1));
        _columnsSoraInfo.put("part_text", new TableInfo.Column("part_text", "TEXT", true, 0, null, 1));
        _columnsSoraInfo.put("youtube_link", new TableInfo.Column("youtube_link", "TEXT", true, 0, null, 1));
        _columnsSoraInfo.put("youtube_enable", new TableInfo.Column("youtube_enable", "INTEGER", true, 0, null, 1));
        _columnsSoraInfo.put("sora_num", new TableInfo.Column("sora_num", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSoraInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSoraInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSoraInfo = new TableInfo("sora_info", _columnsSoraInfo, _foreignKeysSoraInfo, _indicesSoraInfo);
        // TableInfo.read gets the real layout of the table from the open file. equals compares the
        // columns, foreign keys and indices. The first table that does not match ends validation,
        // and the tables after it are not checked.
        final TableInfo _existingSoraInfo = TableInfo.read(_db, "sora_info");
        if (! _infoSoraInfo.equals(_existingSoraInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "sora_info(com.welnenix.ballegho.model.entity.SoraInfo).\n"
                  + " Expected:\n" + _infoSoraInfo + "\n"
                  + " Found:\n" + _existingSoraInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsAnswer = new HashMap<String, TableInfo.Column>(4);
        _columnsAnswer.put("question_id", new TableInfo.Column("question_id", "INTEGER", true, 0, null, 1));
        _columnsAnswer.put("text", new TableInfo.Column("text", "TEXT", true, 0, null, 1));
        _columnsAnswer.put("value", new TableInfo.Column("value", "INTEGER", true, 0, null, 1));
        _columnsAnswer.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAnswer = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAnswer = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAnswer = new TableInfo("answer", _columnsAnswer, _foreignKeysAnswer, _indicesAnswer);
        final TableInfo _existingAnswer = TableInfo.read(_db, "answer");
        if (! _infoAnswer.equals(_existingAnswer)) {
          return new RoomOpenHelper.ValidationResult(false, "answer(com.welnenix.ballegho.model.entity.Answer).\n"
                  + " Expected:\n" + _infoAnswer + "\n"
                  + " Found:\n" + _existingAnswer);
        }
        final HashMap<String, TableInfo.Column> _columnsQuestion = new HashMap<String, TableInfo.Column>(11);
        _columnsQuestion.put("aya_num", new TableInfo.Column("aya_num", "INTEGER", true, 0, null, 1));
        _columnsQuestion.put("sora_num", new TableInfo.Column("sora_num", "INTEGER", true, 0, null, 1));
        _columnsQuestion.put("stage_num", new TableInfo.Column("stage_num", "INTEGER", true, 0, null, 1));
        _columnsQuestion.put("aya_text", new TableInfo.Column("aya_text", "TEXT", true, 0, null, 1));
        _columnsQuestion.put("question_text", new TableInfo.Column("question_text", "TEXT", true, 0, null, 1));
        _columnsQuestion.put("aya_font", new TableInfo.Column("aya_font", "TEXT", true, 0, null, 1));
        _columnsQuestion.put("ghareeb_emlae", new TableInfo.Column("ghareeb_emlae", "TEXT", true, 0, null, 1));
        _columnsQuestion.put("ghareeb_uthmani", new TableInfo.Column("ghareeb_uthmani", "TEXT", true, 0, null, 1));
        _columnsQuestion.put("part_num", new TableInfo.Column("part_num", "INTEGER", true, 0, null, 1));
        _columnsQuestion.put("explanation", new TableInfo.Column("explanation", "TEXT", true, 0, null, 1));
        _columnsQuestion.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQuestion = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQuestion = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoQuestion = new TableInfo("question", _columnsQuestion, _foreignKeysQuestion, _indicesQuestion);
        final TableInfo _existingQuestion = TableInfo.read(_db, "question");
        if (! _infoQuestion.equals(_existingQuestion)) {
          return new RoomOpenHelper.ValidationResult(false, "question(com.welnenix.ballegho.model.entity.Question).\n"
                  + " Expected:\n" + _infoQuestion + "\n"
                  + " Found:\n" + _existingQuestion);
        }
        // Reached only when all three tables match their expected layout exactly.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "ec627f9320ee656fdf6f1cb415ca629d", "6d8a4d7bdc1b45c29b7a6849d971340b");
    final Context _context = configuration.context;
    final String _name = configuration.name;
    // The helper factory needs a context to locate the database file, so a configuration without
    // one is rejected before any helper is created.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = new SupportSQLiteOpenHelper.Configuration(_context, _name, _openCallback, false, false);
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These three names are the tables whose changes the tracker reports to observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "sora_info","answer","question");
  }

  @Override
  public void clearAllTables() {
    // This check has no effect when main-thread queries are allowed, which AppDatabase's builder
    // enables.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three DELETEs run in one transaction, so either all tables are emptied or none are.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `sora_info`");
      _db.execSQL("DELETE FROM `answer`");
      _db.execSQL("DELETE FROM `question`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The write-ahead log is checkpointed before VACUUM so the freed pages can be reclaimed from
      // the main file. The returned cursor is closed at once because only the side effect is
      // needed.
      _db.query(new SimpleSQLiteQuery("PRAGMA wal_checkpoint(FULL)")).close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped when the caller was already
      // inside an outer transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public SoraDao questionDao() {
    // Double-checked locking: the fast path returns without locking. Inside the lock the field is
    // checked again, so two threads racing here still create only one SoraDaoImpl.
    if (_questionDao != null) {
      return _questionDao;
    } else {
      synchronized(this) {
        if(_questionDao == null) {
          _questionDao = new SoraDaoImpl(this);
        }
        return _questionDao;
      }
    }
  }

  @Override
  public QuestionDao soraInfoDao() {
    // Same lazy pattern as questionDao. This getter creates the single QuestionDaoImpl for this
    // database object.
    if (_soraInfoDao != null) {
      return _soraInfoDao;
    } else {
      synchronized(this) {
        if(_soraInfoDao == null) {
          _soraInfoDao = new QuestionDaoImpl(this);
        }
        return _soraInfoDao;
      }
    }
  }

  @Override
  public AnswerDao answerDao() {
    // Same lazy pattern again. This getter creates the single AnswerDaoImpl for this database
    // object.
    if (_answerDao != null) {
      return _answerDao;
    } else {
      synchronized(this) {
        if(_answerDao == null) {
          _answerDao = new AnswerDaoImpl(this);
        }
        return _answerDao;
      }
    }
  }
}
