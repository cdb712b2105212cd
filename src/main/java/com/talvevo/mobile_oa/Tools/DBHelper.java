/*
 * Opens the app's SQLite database "market.db" at schema version 2 by handing MyDBHelper the entity
 * classes it maps, SysUser and DefaultCityBean.
 */
package com.talvevo.mobile_oa.Tools;

import android.content.Context;

import com.droid.DefaultCityBean;
import com.tgb.lk.ahibernate.util.MyDBHelper;
import com.welvoza.market.login.bean.SysUser;

public class DBHelper extends MyDBHelper {

	private static final int DBVERSION = 2;
	private static final String DBNAME = "market.db";
	private static final Class<?>[] clazz = { 
		SysUser.class,DefaultCityBean.class
	};

	public DBHelper(Context context) {
		super(context, DBNAME, null, DBVERSION, clazz);
	}

}
