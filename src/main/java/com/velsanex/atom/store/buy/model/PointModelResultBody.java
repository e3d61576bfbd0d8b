package com.velsanex.atom.store.buy.model;

/**
 * 사용자 구매 정보의 결과 정보 컨텐츠입니다.
 * 
 */
public class PointModelResultBody {
	
	/**
	 * Starts at 0 until setPoint is called.
	 */
	private long point = 0;
	
	/**
	 * 생성자입니다.
	 */
	public PointModelResultBody() {
	}
	
	/**
	 * 포인트를 반환합니다.
	 * 
	 * @return 포인트
	 */
	public long getPoint() {
		return point;
	}
	
	/**
	 * 포인트를 셋팅합니다.
	 * 
	 * @param point 포인트
	 */
	public void setPoint(long point) {
		this.point = point;
	}
}
