/*
 * Implements QuestionDao by only holding the RoomDatabase passed to its constructor.
 */
package app.dao;

import androidx.room.RoomDatabase;

public final class QuestionDaoImpl implements QuestionDao {
  public final RoomDatabase __db;

  public QuestionDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }
}
