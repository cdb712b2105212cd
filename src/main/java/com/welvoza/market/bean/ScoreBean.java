/*
 * Carries a score and a used-score count as BigInteger values, which cannot overflow; nothing here
 * relates the two or checks them for null.
 */
package com.welvoza.market.bean;

import java.math.BigInteger;

public class ScoreBean {
	private BigInteger score;
	private BigInteger userusedScore;
	public BigInteger getUserusedScore() {
		return userusedScore;
	}
	public void setUserusedScore(BigInteger userusedScore) {
		this.userusedScore = userusedScore;
	}
	public BigInteger getScore() {
		return score;
	}
	public void setScore(BigInteger score) {
		this.score = score;
	}
}
