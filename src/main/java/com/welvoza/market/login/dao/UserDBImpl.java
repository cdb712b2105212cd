/*
 * Lazily creates one shared IUserDB whose methods each forward to a UserDaoImpl for SysUser
 * records. deleteAll runs a raw delete on the M_UserBean table.
 */
package com.welvoza.market.login.dao;

import android.content.Context;

import com.welvoza.market.login.bean.SysUser;

public class UserDBImpl implements IUserDB {
	
	private static volatile IUserDB iUserDB;
	private UserDao userDao;

	private UserDBImpl(Context context) {
		this.userDao = new UserDaoImpl(context);
	}

	public static IUserDB getInstance(Context context) {
		if (iUserDB == null) {
			// Double-checked locking with the volatile field means only the first caller's context
			// builds the DAO, and later callers reuse it.
			synchronized (UserDao.class) {
				if (iUserDB == null) {
					iUserDB = new UserDBImpl(context);
				}
			}
		}
		return iUserDB;
	}

	@Override
	public void deleteBean(int id) {
		userDao.delete(id);
	}

	@Override
	public void deleteAll() {
		userDao.execSql("delete from M_UserBean", null);
	}

	@Override
	public void updateBean(SysUser userBean) {
		userDao.update(userBean);
	}

	@Override
	public void insertBean(SysUser userBean) {
		userDao.insert(userBean);
	}

    @Override
    public void excuSql(String sql, Object[] obj) {
        userDao.execSql(sql, obj);
    }

}
