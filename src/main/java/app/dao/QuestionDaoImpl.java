package app.dao;

import l.u.g;

/**
 * Holds the database handle passed at construction.
 */
public final class QuestionDaoImpl implements QuestionDao {
  public final g __db;

  public QuestionDaoImpl(g __db) {
    this.__db = __db;
  }
}
