/*
 * Empty interface with no methods, implemented by QuestionDaoImpl.
 */
package app.dao;

public interface QuestionDao {

}
