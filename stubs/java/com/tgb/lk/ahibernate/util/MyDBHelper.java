/* Stand-in for the ahibernate library (com.tgb.lk.ahibernate, not served): an SQLiteOpenHelper
   that makes one table per entity class, named by its @Table, with a column for each @Column
   field (INTEGER for whole numbers, TEXT otherwise; the @Id column is the primary key). A new
   version drops the tables and makes them again. */
package com.tgb.lk.ahibernate.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import com.tgb.lk.ahibernate.annotation.Column;
import com.tgb.lk.ahibernate.annotation.Id;
import com.tgb.lk.ahibernate.annotation.Table;

import java.lang.reflect.Field;

public class MyDBHelper extends SQLiteOpenHelper {

	private Class<?>[] modelClasses;

	public MyDBHelper(Context context, String databaseName, CursorFactory factory, int databaseVersion,
			Class<?>[] modelClasses) {
		super(context, databaseName, factory, databaseVersion);
		this.modelClasses = modelClasses;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (Class<?> clazz : modelClasses) {
			StringBuilder sql = new StringBuilder("CREATE TABLE " + clazz.getAnnotation(Table.class).name() + " (");
			String sep = "";
			for (Field field : clazz.getDeclaredFields()) {
				Column column = field.getAnnotation(Column.class);
				if (column == null) {
					continue;
				}
				Class<?> type = field.getType();
				boolean integer = type == Integer.class || type == int.class || type == Short.class
						|| type == short.class || type == Long.class || type == long.class;
				sql.append(sep).append(column.name()).append(integer ? " INTEGER" : " TEXT");
				if (field.isAnnotationPresent(Id.class)) {
					sql.append(" PRIMARY KEY");
				}
				sep = ", ";
			}
			db.execSQL(sql.append(")").toString());
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (Class<?> clazz : modelClasses) {
			db.execSQL("DROP TABLE IF EXISTS " + clazz.getAnnotation(Table.class).name());
		}
		onCreate(db);
	}
}
