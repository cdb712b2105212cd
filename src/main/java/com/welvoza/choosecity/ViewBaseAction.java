package com.welvoza.choosecity;

/**
 * 动画事件接口
 *  
 *
 */
public interface ViewBaseAction {

	/**
	 * 显示动画层
	 */
	public void show();
	
	/**
	 * 隐藏动画层
	 */
	public void hide();
}
