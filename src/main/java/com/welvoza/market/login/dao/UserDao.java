/*
 * DAO type for SysUser rows, taking every operation from BaseDao.
 */
package com.welvoza.market.login.dao;

import com.tgb.lk.ahibernate.dao.BaseDao;
import com.welvoza.market.login.bean.SysUser;

public interface UserDao extends BaseDao<SysUser> {

}
