/*
 * Mutable holder for a point balance and a purchased-contents count, both zero until a setter
 * assigns a value.
 */
package com.velsanex.atom.store.common.model;

public class MyInfoResultBody {

	private long point = 0;
	private int buyContentsCount = 0;

	public long getPoint() {
		return point;
	}

	public void setPoint(long point) {
		this.point = point;
	}

	public int getBuyContentsCount() {
		return buyContentsCount;
	}

	public void setBuyContentsCount(int buyContentsCount) {
		this.buyContentsCount = buyContentsCount;
	}

}
