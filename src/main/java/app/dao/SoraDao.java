/*
 * Empty interface with no methods, implemented by SoraDaoImpl.
 */
package app.dao;

public interface SoraDao {

}
