/*
 * Binds the category provider's items to list rows, each showing a localized title and an image.
 * The adapter is built on the provider's own itemList, so rows follow whatever the provider
 * appends. While binding, it asks the provider for the content domain and for the bitmaps. Rows
 * are inflated once, with a holder stored in the view tag so that the views are not looked up
 * again.
 */
package com.velsanex.atom.store.category.controller;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsanex.atom.store.R;
import com.velsanex.atom.store.common.controller.CommonAdapter;
import com.velsanex.atom.store.common.util.ContentsUtil;
import com.velsanex.atom.store.common.util.StringUtil;
import com.brivario.astron.sdk.services.contents.model.AstronContentsListModel;

import java.util.Map;

public class CategoryListAdapter extends CommonAdapter {
	private CategoryItemProvider itemProvider;

	public CategoryListAdapter(final Context context, final CategoryItemProvider itemProvider) {
		super(context, itemProvider.getItemList());
		this.itemProvider = itemProvider;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Map<String, Object> getItem(final int position) {
		// Narrows the base item to the map type stored in the provider's list.
		return (Map<String, Object>)super.getItem(position);
	}

	@Override
	public int getViewTypeCount() {
		// The count is never 0, because the framework requires at least one type.
		return getCount() <= 0 ? 1 : getCount();
	}

	@Override
	public int getItemViewType(final int position) {
		// Rows are not recycled, so convertView is never a view made for another position, and
		// items added after the list cached the type count need no type of their own.
		return IGNORE_ITEM_VIEW_TYPE;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {

		View retView = null;

		if(convertView == null) {
			retView = newView(parent);
		} else {
			retView = convertView;
		}

		// Every view reaching here was made by newView, so its tag is always a CategoryListHolder.
		CategoryListHolder holder = (CategoryListHolder)retView.getTag();
		Map<String, Object> contentsInfo = AstronContentsListModel.AstronContentsListModelUtil.getContentsInfoMap(getItem(position));

		Map<String, Object> categoryTitle = (Map<String, Object>)contentsInfo.get("categoryTitle");
		String title = ContentsUtil.getLangValue(categoryTitle);
		holder.categoryListTitle.setText(title);

		Map<String, Object> categoryImage = (Map<String, Object>)contentsInfo.get("categoryImage");
		// The image URL is the content domain followed by the item's filePath; a missing image map
		// or a blank path gives "" instead.
		String filePath = (categoryImage != null && !StringUtil.isNullSpace(categoryImage.get("filePath")) ? itemProvider.getContentsDomain() + ((String)categoryImage.get("filePath")) : "");
		holder.categoryListImage.setImageBitmap(itemProvider.getBitmap(filePath));

		return retView;
	}

	private View newView(final ViewGroup parent) {

		View retView = getLayoutInflater().inflate(R.layout.data_category_listview,
				parent, false);

		// findViewById runs only here; later binds read the cached views from the tag.
		CategoryListHolder holder = new CategoryListHolder();
		holder.categoryListImage = (ImageView)retView.findViewById(R.id.category_list_image);
		holder.categoryListTitle = (TextView)retView.findViewById(R.id.category_list_title);
		retView.setTag(holder);

		return retView;
	}

	private class CategoryListHolder {
		public ImageView categoryListImage;
		public TextView categoryListTitle;

	}
}
