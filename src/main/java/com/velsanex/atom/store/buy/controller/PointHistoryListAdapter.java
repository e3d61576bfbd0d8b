/*
 * Binds purchase point history entries to list rows. getView reuses a recycled row or builds one
 * in newView, reads the PointHistoryListHolder stored in its tag, and fills the amount, date and
 * market text from the item at that position.
 */
package com.velsanex.atom.store.buy.controller;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velsanex.atom.store.R;
import com.velsanex.atom.store.buy.model.PointHistoryListModelContents;
import com.velsanex.atom.store.common.controller.CommonAdapter;
import com.velsanex.atom.store.common.util.DateUtil;

import java.util.List;

/**
 * 구매내역 어댑터입니다.
 * 
 */
public class PointHistoryListAdapter extends CommonAdapter {

	private class PointHistoryListHolder {
		
		public TextView pointHistoryListAmount;
		public TextView pointHistoryListDate;
		public TextView pointHistoryListMarket;
	}
	
	/**
	 * 생성자입니다.
	 * 
	 * @param context Context
	 * @param list 구매내역 포인트 리스트
	 */
	public PointHistoryListAdapter(Context context, List<?> list) {
		super(context, list);
	}
	
	@Override
	public PointHistoryListModelContents getItem(int position) {
		return (PointHistoryListModelContents) super.getItem(position);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = null;
		
		if (convertView == null) {
			view = newView();
		} else {
			view = convertView;
		}
		
		// Rows built by newView carry this holder in their tag, and recycled rows passed back as
		// convertView are expected to be such rows.
		PointHistoryListHolder viewHolder = (PointHistoryListHolder) view.getTag();
		
		// getPointText renders the point with digit grouping and a P suffix, so 12345 becomes
		// "12,345P".
		viewHolder.pointHistoryListAmount.setText(getItem(position).getPointText());
		
		String format = context.getString(R.string.common_0008);
		// The stored purchase time goes through DateUtil.getGMT before being formatted with the
		// pattern from common_0008.
		long timeMills = DateUtil.getGMT(getItem(position).getPurchaseDate());
		
		String text = (String) DateFormat.format(format, timeMills);
		viewHolder.pointHistoryListDate.setText(text);
		
        // buy_0005 is used as a format template, with the market name as its single argument.
        text = String.format(context.getString(R.string.buy_0005), getItem(position).getMarketName());
		viewHolder.pointHistoryListMarket.setText(text);
		
		return view;
	}
	
	private View newView() {
		
		View view = getLayoutInflater().inflate(R.layout.data_buy_point_history_listview, null);
		
		PointHistoryListHolder viewHolder = new PointHistoryListHolder();
		// The three text views are looked up once per new row, so later bindings reuse them from
		// the holder.
		viewHolder.pointHistoryListAmount = (TextView) view.findViewById(R.id.point_history_list_amount);
		viewHolder.pointHistoryListDate = (TextView) view.findViewById(R.id.point_history_list_date);
		viewHolder.pointHistoryListMarket = (TextView) view.findViewById(R.id.point_history_list_market);
		
		view.setTag(viewHolder);
		
		return view;
	}
	
}
