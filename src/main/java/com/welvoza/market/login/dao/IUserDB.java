package com.welvoza.market.login.dao;

import com.welvoza.market.login.bean.SysUser;

/**
 * Data access for the locally stored SysUser records; callers obtain it through
 * UserDBImpl.getInstance.
 */
public interface IUserDB {
	/**
	 * 删除数据
	 * 
	 * @param id
	 */
	public void deleteBean(int id);
	
	/**
	 * 删除表
	 */
	public void deleteAll();

    /**
     * 更新数据
     * *
     * @param userBean
     */
	public void updateBean(SysUser userBean);

    /**
     * 添加数据
     * *
     * @param userBean
     */
	public void insertBean(SysUser userBean);
	
	/**
	 * 执行sql
	 * @param sql
	 * @param obj
	 */
	public void excuSql(String sql, Object[] obj);
}
