package com.velsanex.atom.store.common.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the app's list adapters: it shows the given list itself, so items added to that list
 * show up once the adapter is notified. Subclasses supply getView.
 */
public abstract class CommonAdapter extends BaseAdapter {

	protected Context context;
	private List<?> list;
	private LayoutInflater layoutInflater;

	public CommonAdapter(Context context, List<?> list) {
		this.context = context;
		// The list is kept, not copied; it must not be null, and changes show after
		// notifyDataSetChanged.
		this.list = list;
		this.layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when items are inserted before it.
		return position;
	}

	protected LayoutInflater getLayoutInflater() {
		return layoutInflater;
	}
}
