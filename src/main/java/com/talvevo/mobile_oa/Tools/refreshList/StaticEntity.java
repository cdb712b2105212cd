/*
 * Holds one mutable global flag, hasInfo, which starts at 1.
 */
package com.talvevo.mobile_oa.Tools.refreshList;

public class StaticEntity {
	public static int hasInfo = 1;
}
