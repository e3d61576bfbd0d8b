package com.velsanex.atom.store.main.controller;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsanex.atom.store.R;
import com.velsanex.atom.store.common.controller.CommonAdapter;
import com.velsanex.atom.store.common.util.ContentsUtil;
import com.velsanex.atom.store.common.util.StringUtil;
import com.brivario.astron.sdk.services.contents.model.AstronContentsListModel.AstronContentsListModelUtil;

import java.util.Map;

/**
 * Rows of the main screen's theme list: thumbnail, name, price (or the free label) and the hot
 * badge. Shows the provider's own item list.
 */
@SuppressWarnings("unchecked")
public class MainListAdapter extends CommonAdapter {
	/**
	 * The base adapter gets the provider's item list once, here. The contents domain and the
	 * bitmaps are asked of the provider again on every getView.
	 */
	private MainItemProvider itemProvider = null;

	public MainListAdapter(Context context, MainItemProvider itemProvider) {
		super(context, itemProvider.getItemList());
		this.itemProvider = itemProvider;
	}

	@Override
	public Map<String, Object> getItem(int position) {
		return (Map<String, Object>) super.getItem(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a new row is inflated. A recycled convertView must come from newView, or the holder
		// cast on its tag fails.
		View view = (convertView == null) ? newView() : convertView;
		MainListHolder holder = (MainListHolder) view.getTag();

		Map<String, Object> contentsInfoMap = AstronContentsListModelUtil.getContentsInfoMap(getItem(position));

		// The thumbnail URL is the contents domain followed by the file path; "" when there is none.
		String fileUrl = "";
		Map<String, Object> map = (Map<String, Object>) contentsInfoMap.get("themeThumbImage");
		if (map != null && !StringUtil.isNullSpace(map.get("filePath"))) {
			fileUrl = itemProvider.getContentsDomain() + (String) map.get("filePath");
		}
		holder.image.setImageBitmap(itemProvider.getBitmap(fileUrl));

		holder.title.setText(ContentsUtil.getLangValue((Map<String, Object>) contentsInfoMap.get("themeName")));

		// Only the exact string "Y" counts as free. Any other value or a missing key shows
		// themePrice.
		if ("Y".equals(contentsInfoMap.get("themeFreeState"))) {
			holder.price.setText(R.string.purchase_0004);
		} else {
			holder.price.setText(ContentsUtil.getLangValue((Map<String, Object>) contentsInfoMap.get("themePrice")));
		}

		// The badge is set in both branches because a recycled row keeps the previous row's
		// visibility.
		if ("Y".equals(contentsInfoMap.get("themeHotState"))) {
			holder.badge.setImageResource(R.drawable.icon_hot);
			holder.badge.setVisibility(View.VISIBLE);
		} else {
			holder.badge.setVisibility(View.GONE);
		}

		return view;
	}

	/**
	 * A row is the theme list's cell layout; its views are kept in a holder set as the tag.
	 */
	private View newView() {
		// The row is inflated without a parent, so the root's layout parameters from the XML are
		// not applied.
		View view = getLayoutInflater().inflate(R.layout.data_theme_gridview, null);
		MainListHolder holder = new MainListHolder();

		holder.image = (ImageView) view.findViewById(R.id.theme_list_image);
		holder.title = (TextView) view.findViewById(R.id.theme_list_title);
		holder.price = (TextView) view.findViewById(R.id.theme_list_price);
		holder.badge = (ImageView) view.findViewById(R.id.theme_list_badge);

		view.setTag(holder);

		return view;
	}

	private class MainListHolder {
		public ImageView image;
		public TextView title;
		public TextView price;
		public ImageView badge;
	}
}
