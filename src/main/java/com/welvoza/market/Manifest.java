/*
 * Holds a custom location-service permission name as a string constant.
 */
package com.welvoza.market;

public final class Manifest {
	public static final class permission {
		/**
		 * 调用sdk内部网络定位方法的权限
		 */
		public static final String BAIDU_LOCATION_SERVICE = "android.permission.BAIDU_LOCATION_SERVICE";

	}

}
