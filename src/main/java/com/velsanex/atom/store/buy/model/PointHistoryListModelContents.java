package com.velsanex.atom.store.buy.model;

import android.content.Context;

import com.velsanex.atom.store.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 사용자 구매내역 상세 정보 중 포인트 내역 컨텐츠입니다.
 * 
 */
public class PointHistoryListModelContents {
	
	/**
	 * SimpleDateFormat is not thread-safe, and this instance is shared by every object through the
	 * static field.
	 */
	private static final SimpleDateFormat FORMAT_DATE = new SimpleDateFormat("yyyy/MM/dd");
	
	private long point = 0;
	/**
	 * -1 means the date has not been set; formatting it gives a moment just before the epoch.
	 */
	private long purchaseDate = -1;
    private String marketName = null;
    
    /**
     * 생성자입니다.
     */
    public PointHistoryListModelContents() {
    	
    }

    /**
     * 충전한 마일지를 리턴합니다.
     * 
     * @return 충전한 마일지
     */
	public long getPoint() {
		return point;
	}
	
	/**
	 * 충전한 마일지를 셋팅합니다.
	 * 
	 * @param point 충전한 마일지
	 */
	public void setPoint(long point) {
		this.point = point;
	}

	/**
	 * 구매한 날짜를 반환합니다.
	 * 
	 * @return 구매한 날짜(밀리세컨드)
	 */
	public long getPurchaseDate() {
		return purchaseDate;
	}
	
	/**
	 * 구매한 날짜를 셋팅합니다.
	 * 
	 * @param purchaseDate 구매한 날짜(밀리세컨드)
	 */
	public void setPurchaseDate(long purchaseDate) {
		this.purchaseDate = purchaseDate;
	}
	
	/**
	 * 마켓이름을 반환합니다.
	 * 
	 * @return 마켓이름
	 */
	public String getMarketName() {
		return marketName;
	}

	/**
	 * 마켓이름을 셋팅합니다.
	 * 
	 * @param marketName 마켓이름
	 */
	public void setMarketName(String marketName) {
		this.marketName = marketName;
	}

	/**
	 * 충전한 마일지를 형식화하여 반환합니다. (포인트)
	 * 
	 * @return 포인트
	 */
	public String getPointText() {
		// Digits are grouped by the default locale and followed by "P", e.g. 12345 gives
		// "12,345P".
		return String.format("%,dP", point);
	}
	
	/**
	 * 충전한 마일지를 형식화하여 반환합니다. (코인)
	 * 
	 * @param context Context
	 * @return 코인
	 */
	public String getPointText(Context context) {
		return String.format("%,d%s", point, context.getString(R.string.buy_0007));
	}
	
	/**
	 * 구매한 날짜를 형식화하여 문자열로 반환합니다.
	 * 
	 * @return 구매한 날짜를 형식화한 문자열
	 */
	public String getPurchaseDateText() {
		
		String selectedDate = null;
		
		// Uses the shared formatter in the default time zone, e.g. "2015/03/07".
		selectedDate = FORMAT_DATE.format(new Date(purchaseDate));
		
		return selectedDate;
	}
}
