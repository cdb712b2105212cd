/* Stand-in for the ahibernate library (com.tgb.lk.ahibernate, not served): the data-access
   calls on one entity table. */
package com.tgb.lk.ahibernate.dao;

import java.util.List;

public interface BaseDao<T> {

	/** Adds a row from every @Column field that has a value; returns its row id, -1 on failure. */
	public long insert(T entity);

	/** Writes every @Column field to the row with the entity's @Id value. */
	public void update(T entity);

	/** Deletes the row whose @Id column is id. */
	public void delete(int id);

	/** Runs a statement; bindArgs may be null. */
	public void execSql(String sql, Object[] bindArgs);

	/** Runs a query and fills one entity per row from the columns named like its @Column fields. */
	public List<T> rawQuery(String sql, String[] selectionArgs);
}
