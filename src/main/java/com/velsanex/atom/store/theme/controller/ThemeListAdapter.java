/*
 * Binds theme entries to grid cells: each item is a map whose contents-info map supplies the type
 * icon, thumbnail path, localized title and prices, hot and free flags, open date and provider id.
 * The ThemeItemProvider given at construction supplies the item list, the contents domain put
 * before thumbnail paths, bitmaps by URL and the current time used for the new badge. getView
 * reuses a recycled cell or inflates one through newView, whose ThemeListHolder tag caches the
 * child views. It then sets each field it shows from the item at that position.
 */
package com.velsanex.atom.store.theme.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsanex.atom.store.R;
import com.velsanex.atom.store.common.Constants;
import com.velsanex.atom.store.common.controller.CommonAdapter;
import com.velsanex.atom.store.common.util.CommonUtil;
import com.velsanex.atom.store.common.util.ContentsUtil;
import com.velsanex.atom.store.common.util.StringUtil;
import com.brivario.astron.sdk.services.contents.model.AstronContentsListModel.AstronContentsListModelUtil;

import java.util.Map;

@SuppressWarnings("boxing")
public class ThemeListAdapter extends CommonAdapter {
	private ThemeItemProvider itemProvider = null;

	/**
	 * The provider's item list is passed to the superclass once, here; the provider itself is kept
	 * for the domain, bitmaps and clock used on every bind.
	 */
	public ThemeListAdapter(Context context, ThemeItemProvider itemProvider) {
		super(context, itemProvider.getItemList());
		this.itemProvider = itemProvider;
	}

	@Override
	public Map<String, Object> getItem(int location) {
		// Unchecked cast: every element of the item list is expected to be a string-keyed map.
		return (Map<String, Object>) super.getItem(location);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// A recycled view carries the ThemeListHolder tag set in newView, so the cast below holds
		// only for views this adapter created.
		if (convertView == null) {
			view = newView();
		} else {
			view = convertView;
		}
		
		ThemeListHolder holder = (ThemeListHolder) view.getTag();
		Map<String, Object> item = getItem(position);

		Map<String, Object> contentsInfoMap = AstronContentsListModelUtil.getContentsInfoMap(item);

		String contentsTypeId = (String) contentsInfoMap.get("themeDetailType");
		// getIdentifier returns 0 when no drawable has that name, so an unknown theme type falls
		// back to the generic etc icon.
		int typeImageRid = context.getResources().getIdentifier("ico_contents_" + contentsTypeId, "drawable", CommonUtil.getPackageName());
		if (typeImageRid > 0) {
			holder.themeListTypeImage.setImageResource(typeImageRid);
		} else {
			holder.themeListTypeImage.setImageResource(R.drawable.ico_contents_etc);
		}

		// With no thumbnail path, getBitmap is still called, with an empty string.
		String fileUrl = "";
		Map<String, Object> map = (Map<String, Object>) contentsInfoMap.get("themeThumbImage");
		if (map != null && ! StringUtil.isNullSpace(map.get("filePath"))) {
			fileUrl = itemProvider.getContentsDomain() + (String) map.get("filePath");
		}
		Bitmap bitmap = itemProvider.getBitmap(fileUrl);
		holder.themeListImage.setImageBitmap(bitmap);

		map = (Map<String, Object>) contentsInfoMap.get("themeName");
		String contentsTitle = ContentsUtil.getLangValue(map);
		holder.themeListTitle.setText(contentsTitle);

		map = (Map<String, Object>) contentsInfoMap.get("themeOrgPrice");
		String origPrice = ContentsUtil.getLangValue(map);

		map = (Map<String, Object>) contentsInfoMap.get("themePrice");
		String price = ContentsUtil.getLangValue(map);

		String origPriceNum = "";
		String priceNum = "";

		// Reduces each price to its digits and dots with every '0' dropped, only for the
		// comparison below; e.g. "$12.00" gives "12." and "12.0" also gives "12.", so the two
		// count as equal.
		if (origPrice != null) {
			for (int i = 0; i < origPrice.length(); i++) {
			    char c = origPrice.charAt(i);

			    if (Character.isDigit(c) || c == '.') {
			    	if (c == '0') {
			    		continue;
			    	}
			    	origPriceNum += c;
			    }
			}
		}

		if (price != null) {
			for (int i = 0; i < price.length(); i++) {
			    char c = price.charAt(i);

			    if (Character.isDigit(c) || c == '.') {
			    	if (c == '0') {
			    		continue;
			    	}
			    	priceNum += c;
			    }
			}
		}

		String isHotTheme = (String) contentsInfoMap.get("themeHotState");

		// A missing openDate stays 0, which falls outside the new-badge window.
		long openDate = 0;
		if (contentsInfoMap.get("openDate") != null) {
			openDate = (Long) contentsInfoMap.get("openDate");
		}

		// The hot flag wins over the new badge; otherwise an openDate within the last 7 days
		// (604,800,000 ms before the provider's current time) shows the new badge, and anything
		// older hides the badge.
		if ("Y".equals(isHotTheme)) {
			holder.themeBadgeImageView.setImageResource(R.drawable.icon_hot);
			holder.themeBadgeImageView.setVisibility(View.VISIBLE);
		} else if (openDate >= (itemProvider.getAstronCurrentTime() - (1000L * 60 * 60 * 24 * 7))){
			holder.themeBadgeImageView.setImageResource(R.drawable.icon_new);
			holder.themeBadgeImageView.setVisibility(View.VISIBLE);
		} else {
			holder.themeBadgeImageView.setVisibility(View.GONE);
		}

		// The original price is shown, struck through, only when both prices exist and their
		// reduced forms differ; the text is set only in that case, so a hidden view may keep an
		// earlier item's text.
		if (origPrice != null && price != null && !origPriceNum.equals(priceNum)) {
			holder.themeListOrgPrice.setText(origPrice);
			holder.themeListOrgPrice.setVisibility(View.VISIBLE);
		} else {
			holder.themeListOrgPrice.setVisibility(View.GONE);
		}

		// Picks a currency icon named after the user's locale language, falling back to the
		// English one when no such drawable exists.
		int currencyImageRid = context.getResources().getIdentifier("icon_price_" + CommonUtil.getUserLocaleLanguage(), "drawable", CommonUtil.getPackageName());
		if (currencyImageRid > 0) {
			holder.themeListCurrency.setImageResource(currencyImageRid);
		} else {
			holder.themeListCurrency.setImageResource(R.drawable.icon_price_en);
		}
		String isFree = (String) contentsInfoMap.get("themeFreeState");
		// Free themes show a fixed string instead of the price and hide the currency icon; the
		// icon is still set above, so a recycled cell has the right one when it next shows a paid
		// theme.
		if ("Y".equals(isFree)) {
			holder.themeListPrice.setText(R.string.purchase_0004);
			holder.themeListCurrency.setVisibility(View.GONE);
		} else {
			holder.themeListPrice.setText(price);
			holder.themeListCurrency.setVisibility(View.VISIBLE);
		}

		// The background shows only behind a bitmap, and a recycled view shows it again once it
		// has one.
		if (holder.themeListImage.getDrawable() == null) {
			holder.themeListImageBackground.setVisibility(View.GONE);
		} else {
			holder.themeListImageBackground.setVisibility(View.VISIBLE);
		}

		// The display name is looked up in Constants.providerId by id, and
		// StringUtil.getNullToSpace handles an id with no entry.
		String providerId = AstronContentsListModelUtil.getContentsProviderId(getItem(position));
		String providerName = StringUtil.getNullToSpace(Constants.providerId.get(providerId));
		holder.themeProviderText.setText(providerName);

		updateViewVisibleState(holder);

		return view;
	}

	private void updateViewVisibleState(ThemeListHolder holder) {

	}

	private View newView() {
		View view = getLayoutInflater().inflate(R.layout.data_theme_gridview, null);
		// Caches the child views so getView needs no findViewById on each bind.
		ThemeListHolder holder = new ThemeListHolder();

		holder.themeListTypeLayout = (ViewGroup) view.findViewById(R.id.theme_list_type_layout);
		holder.themeListType = (TextView) view.findViewById(R.id.theme_list_type);
		holder.themeListTypeImage = (ImageView) view.findViewById(R.id.theme_list_type_image);
		holder.themeListImageBackground = (ImageView) view.findViewById(R.id.theme_list_image_background);
		holder.themeListImage = (ImageView) view.findViewById(R.id.theme_list_image);
		holder.themeListTitle = (TextView) view.findViewById(R.id.theme_list_title);
		holder.themeBadgeImageView = (ImageView) view.findViewById(R.id.theme_list_badge);
		holder.themeListPriceLayout = (ViewGroup) view.findViewById(R.id.theme_list_price_layout);
		holder.themeListOrgPrice = (TextView) view.findViewById(R.id.theme_list_orgprice);
		holder.themeListPrice = (TextView) view.findViewById(R.id.theme_list_price);
		holder.themeListCurrency = (ImageView) view.findViewById(R.id.theme_list_price_currency_image);
		holder.themeProviderText = (TextView) view.findViewById(R.id.theme_list_releaser_text);

		// 취소선
		holder.themeListOrgPrice.setPaintFlags(holder.themeListOrgPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

		// getView reads this tag back; a view without it would fail there.
		view.setTag(holder);

		return view;
	}

	/**
	 * References to one cell's child views, looked up once in newView.
	 */
	private class ThemeListHolder {
		public ViewGroup themeListTypeLayout;
		public TextView themeListType;
		public ImageView themeListTypeImage;
		public ImageView themeListImageBackground;
		public ImageView themeListImage;
		public TextView themeListTitle;
		public ImageView themeBadgeImageView;
		public ViewGroup themeListPriceLayout;
		public TextView themeListOrgPrice;
		public TextView themeListPrice;
		public ImageView themeListCurrency;
		public TextView themeProviderText;
	}
}
