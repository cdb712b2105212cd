/*
 * Adds nothing to the parent card type and only gives it a name in this package.
 */
package com.welvoza.market.bean;

/**
 * The bank card of a fund event; the same card as com.welvoza.market.my.bean.SysBankCard.
 */
public class SysBankCard extends com.welvoza.market.my.bean.SysBankCard {

	private static final long serialVersionUID = 1L;
}
