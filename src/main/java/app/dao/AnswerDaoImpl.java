package app.dao;

import l.u.g;

/**
 * The constructor takes a database handle but does not store it.
 */
public final class AnswerDaoImpl implements AnswerDao {
  public AnswerDaoImpl(g __db) {
  }
}
