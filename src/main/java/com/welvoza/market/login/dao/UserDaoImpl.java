/*
 * Binds the generic BaseDaoImpl to SysUser, using a DBHelper built from the given context for
 * database access.
 */
package com.welvoza.market.login.dao;

import android.content.Context;

import com.talvevo.mobile_oa.Tools.DBHelper;
import com.tgb.lk.ahibernate.dao.impl.BaseDaoImpl;
import com.welvoza.market.login.bean.SysUser;

public class UserDaoImpl extends BaseDaoImpl<SysUser> implements UserDao {

	public UserDaoImpl(Context context) {
		super(new DBHelper(context), SysUser.class);
	}
}
