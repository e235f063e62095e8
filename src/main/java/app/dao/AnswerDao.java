/*
 * Empty interface that declares no methods; AnswerDaoImpl implements it.
 */
package app.dao;

public interface AnswerDao {

}
