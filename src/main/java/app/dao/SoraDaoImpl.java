/*
 * Batch-loads rows from the answer and sora_info tables into caller-supplied LongSparseArray maps
 * keyed by id. Each loader binds every map key as a parameter of an IN clause, runs the query on
 * the held RoomDatabase and writes results back into the same map. loadAnswers appends Answer
 * objects to lists the caller has already put in the map, while loadSoraInfo replaces each matched
 * key's value with a new SoraInfo. Maps with more than 999 keys are split into chunks of at most
 * 999 handled by recursive calls, so no statement exceeds SQLite's default limit of 999 bound
 * parameters.
 */
package app.dao;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import java.util.ArrayList;

import app.data.model.Answer;
import app.data.model.SoraInfo;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

public final class SoraDaoImpl implements SoraDao {
  /**
   * Database that every query in both loaders runs against.
   */
  public final RoomDatabase __db;

  public SoraDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }

  /**
   * Appends to each list in _map the Answers whose question_id equals that list's key; the caller
   * must insert a non-null list per key first, since rows whose key maps to no list are skipped.
   * An empty map returns without querying, and lists are appended to rather than cleared, so
   * loading the same map twice duplicates entries.
   */
  public final void loadAnswers(LongSparseArray<ArrayList<Answer>> _map) {
    if (_map.size() == 0)
      return;
    // check if the size is too big; if so, split it into chunks
    if (_map.size() > 999) {
      // The chunk holds the caller's own list objects, so answers added by the recursive call land
      // directly in _map and nothing needs copying back; 2500 keys run as chunks of 999, 999 and
      // 502.
      LongSparseArray<ArrayList<Answer>> _tmpInnerMap = new LongSparseArray<ArrayList<Answer>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          loadAnswers(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<Answer>>(999);
          _tmpIndex = 0;
        }
      }
      // Flushes the last partial chunk, the 502 keys in the 2500-key example.
      if (_tmpIndex > 0) {
        loadAnswers(_tmpInnerMap);
      }
      // Returning here stops the code below from building one query over all the keys.
      return;
    }
    StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT `question_id`,`text`,`value`,`id` FROM `answer` WHERE `question_id` IN (");
    final int _inputSize = _map.size();
    // Writes one comma-separated "?" per key, so three keys give "?,?,?".
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _argCount);
    // SQLite parameter indexes start at 1, not 0.
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "question_id");
      // Without the key column no row can be matched to a list; the finally block still closes the
      // cursor on this return.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndex(_cursor, "question_id");
      final int _cursorIndexOfText = CursorUtil.getColumnIndex(_cursor, "text");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndex(_cursor, "value");
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
      while (_cursor.moveToNext()) {
        // Rows whose question_id has no list in the map yield a null here and are dropped.
        final ArrayList<Answer> _tmpRelation = _map.get(_cursor.getLong(_itemKeyIndex));
        if (_tmpRelation != null) {
          final int _tmpAnswerId;
          if (_cursorIndexOfId == -1) {
            // A missing id column leaves answerId at 0.
            _tmpAnswerId = 0;
          }
          else {
            _tmpAnswerId = _cursor.getInt(_cursorIndexOfId);
          }
          final Answer _item_1 = new Answer(_tmpAnswerId);
          if (_cursorIndexOfQuestionId != -1) {
            _cursor.getInt(_cursorIndexOfQuestionId);
          }
          if (_cursorIndexOfText != -1) {
            final String _tmpText;
            // A SQL NULL comes back as null from getString and replaces the empty-string default.
            _tmpText = _cursor.getString(_cursorIndexOfText);
            _item_1.text = _tmpText;
          }
          if (_cursorIndexOfValue != -1) {
            _item_1.value = _cursor.getInt(_cursorIndexOfValue);
          }
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Sets the value of each key in _map to a SoraInfo built from the sora_info row whose sora_num
   * equals that key. When the map holds up to 999 keys, keys with no row keep their old value;
   * above 999, they end up null because chunks are seeded with null and copied back. If several
   * rows share a sora_num, the last one read wins.
   */
  public final void loadSoraInfo(LongSparseArray<SoraInfo> _map) {
    if (_map.size() == 0)
      return;
    // check if the size is too big; if so, split it into chunks
    if (_map.size() > 999) {
      LongSparseArray<SoraInfo> _tmpInnerMap = new LongSparseArray<SoraInfo>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // Only the key matters for the query, so each chunk entry starts as null.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          loadSoraInfo(_tmpInnerMap);
          // Needed because the chunk holds new SoraInfo objects rather than shared ones; putAll
          // also writes back the null seeds of unmatched keys.
          _map.putAll(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<SoraInfo>(999);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        loadSoraInfo(_tmpInnerMap);
        _map.putAll(_tmpInnerMap);
      }
      return;
    }
    StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT `name`,`sort`,`part_num`,`part_text`,`youtube_link`,`youtube_enable`,`sora_num` FROM `sora_info` WHERE `sora_num` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "sora_num");
      // With no sora_num column nothing can be keyed, so the map is left untouched.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
      final int _cursorIndexOfSort = CursorUtil.getColumnIndex(_cursor, "sort");
      final int _cursorIndexOfPartNum = CursorUtil.getColumnIndex(_cursor, "part_num");
      final int _cursorIndexOfPartText = CursorUtil.getColumnIndex(_cursor, "part_text");
      final int _cursorIndexOfYoutubeLink = CursorUtil.getColumnIndex(_cursor, "youtube_link");
      final int _cursorIndexOfYoutubeEnabled = CursorUtil.getColumnIndex(_cursor, "youtube_enable");
      final int _cursorIndexOfSoraNum = CursorUtil.getColumnIndex(_cursor, "sora_num");
      while (_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        // A row becomes a SoraInfo only when its key is one of the map's keys.
        if (_map.containsKey(_tmpKey)) {
          final int _tmpSoraNum;
          if (_cursorIndexOfSoraNum == -1) {
            // A missing sora_num column gives the SoraInfo a number of 0.
            _tmpSoraNum = 0;
          }
          else {
            _tmpSoraNum = _cursor.getInt(_cursorIndexOfSoraNum);
          }
          final SoraInfo _item_1 = new SoraInfo(_tmpSoraNum);
          if (_cursorIndexOfName != -1) {
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item_1.name = _tmpName;
          }
          if (_cursorIndexOfSort != -1) {
            _cursor.getInt(_cursorIndexOfSort);
          }
          if (_cursorIndexOfPartNum != -1) {
            _item_1.partNum = _cursor.getInt(_cursorIndexOfPartNum);
          }
          if (_cursorIndexOfPartText != -1) {
            final String _tmpPartText;
            _tmpPartText = _cursor.getString(_cursorIndexOfPartText);
            _item_1.partText = _tmpPartText;
          }
          if (_cursorIndexOfYoutubeLink != -1) {
            final String _tmpYoutubeLink;
            _tmpYoutubeLink = _cursor.getString(_cursorIndexOfYoutubeLink);
            _item_1.youtubeLink = _tmpYoutubeLink;
          }
          if (_cursorIndexOfYoutubeEnabled != -1) {
            // The flag is stored as the raw integer read from the column.
            _item_1.youtubeEnabled = _cursor.getInt(_cursorIndexOfYoutubeEnabled);
          }
          // Replaces any earlier value for this key, including one set by a previous row with the
          // same key.
          _map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
