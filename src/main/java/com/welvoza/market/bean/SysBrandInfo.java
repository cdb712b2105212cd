/*
 * Has no fields, so it serializes empty.
 */
package com.welvoza.market.bean;

import java.io.Serializable;

/**
 * 品牌: carried along with the goods, no field of it is read.
 */
public class SysBrandInfo implements Serializable {

	private static final long serialVersionUID = 1L;
}
