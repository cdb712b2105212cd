/* Stand-in for the ahibernate library (com.tgb.lk.ahibernate, not served): stores entities of
   one class in the table named by its @Table, one column per @Column field, the row key being
   the @Id field. Each call opens the helper's database and closes it again. */
package com.tgb.lk.ahibernate.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tgb.lk.ahibernate.annotation.Column;
import com.tgb.lk.ahibernate.annotation.Id;
import com.tgb.lk.ahibernate.annotation.Table;
import com.tgb.lk.ahibernate.dao.BaseDao;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class BaseDaoImpl<T> implements BaseDao<T> {

	private SQLiteOpenHelper dbHelper;
	private Class<T> clazz;
	private String tableName;
	private Field idField;
	private List<Field> columnFields = new ArrayList<Field>();

	public BaseDaoImpl(SQLiteOpenHelper dbHelper, Class<T> clazz) {
		this.dbHelper = dbHelper;
		this.clazz = clazz;
		this.tableName = clazz.getAnnotation(Table.class).name();
		for (Field field : clazz.getDeclaredFields()) {
			if (field.isAnnotationPresent(Column.class)) {
				field.setAccessible(true);
				columnFields.add(field);
				if (field.isAnnotationPresent(Id.class)) {
					idField = field;
				}
			}
		}
	}

	@Override
	public long insert(T entity) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			return db.insert(tableName, null, values(entity, false));
		} finally {
			db.close();
		}
	}

	@Override
	public void update(T entity) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			db.update(tableName, values(entity, true), columnName(idField) + "=?",
					new String[] { String.valueOf(get(idField, entity)) });
		} finally {
			db.close();
		}
	}

	@Override
	public void delete(int id) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			db.delete(tableName, columnName(idField) + "=?", new String[] { String.valueOf(id) });
		} finally {
			db.close();
		}
	}

	@Override
	public void execSql(String sql, Object[] bindArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			if (bindArgs == null) {
				db.execSQL(sql);
			} else {
				db.execSQL(sql, bindArgs);
			}
		} finally {
			db.close();
		}
	}

	@Override
	public List<T> rawQuery(String sql, String[] selectionArgs) {
		List<T> list = new ArrayList<T>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, selectionArgs);
		try {
			while (cursor.moveToNext()) {
				T entity = clazz.getDeclaredConstructor().newInstance();
				for (Field field : columnFields) {
					int index = cursor.getColumnIndex(columnName(field));
					if (index < 0 || cursor.isNull(index)) {
						continue;
					}
					Class<?> type = field.getType();
					if (type == Integer.class || type == int.class) {
						field.set(entity, cursor.getInt(index));
					} else if (type == Short.class || type == short.class) {
						field.set(entity, cursor.getShort(index));
					} else if (type == Long.class || type == long.class) {
						field.set(entity, cursor.getLong(index));
					} else {
						field.set(entity, cursor.getString(index));
					}
				}
				list.add(entity);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		} finally {
			cursor.close();
			db.close();
		}
		return list;
	}

	/** The @Column values of entity; nulls are left out, or written as NULL when withNulls. */
	private ContentValues values(T entity, boolean withNulls) {
		ContentValues values = new ContentValues();
		for (Field field : columnFields) {
			String name = columnName(field);
			Object value = get(field, entity);
			if (value == null) {
				if (withNulls && field != idField) {
					values.putNull(name);
				}
			} else if (value instanceof Integer) {
				values.put(name, (Integer) value);
			} else if (value instanceof Short) {
				values.put(name, (Short) value);
			} else if (value instanceof Long) {
				values.put(name, (Long) value);
			} else {
				values.put(name, value.toString());
			}
		}
		return values;
	}

	private static String columnName(Field field) {
		return field.getAnnotation(Column.class).name();
	}

	private static Object get(Field field, Object entity) {
		try {
			return field.get(entity);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
