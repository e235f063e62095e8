/*
 * Implements AnswerDao with a constructor that takes a RoomDatabase and keeps nothing.
 */
package app.dao;

import androidx.room.RoomDatabase;

public final class AnswerDaoImpl implements AnswerDao {
  public AnswerDaoImpl(RoomDatabase __db) {
  }
}
