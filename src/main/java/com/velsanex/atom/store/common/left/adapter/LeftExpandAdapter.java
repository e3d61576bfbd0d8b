/*
 * Feeds an ExpandableListView from a list of group models, each holding its own child list; groups
 * and children are looked up by position in that list. Row views are inflated once and reused
 * through holders stored in the view tag. Because rows are reused, every bind has to reset each
 * visual property it changes.
 */
package com.velsanex.atom.store.common.left.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsanex.atom.store.R;
import com.velsanex.atom.store.common.left.model.LeftChildModel;
import com.velsanex.atom.store.common.left.model.LeftGroupModel;

import java.util.ArrayList;

public class LeftExpandAdapter extends BaseExpandableListAdapter {

	private Context context = null;
	private ArrayList<LeftGroupModel> dataList = null;

	public LeftExpandAdapter(Context context, ArrayList<LeftGroupModel> dataList) {
		this.context = context;
		this.dataList = dataList;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return dataList.get(groupPosition).getChildList().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids come from the models' getIdx values. Since hasStableIds returns true, an item's id
		// must stay the same across data changes.
		return dataList.get(groupPosition).getChildList().get(childPosition).getIdx();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder holder;

		// A new row is inflated without a parent, and its inner views are cached in a ChildHolder
		// set as the tag. A recycled row takes the holder back from the tag instead of searching
		// again.
		if (convertView == null) {
			holder = new ChildHolder();
			convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.left_expand_adapter_child_layout, null);

			holder.layout = (LinearLayout) convertView.findViewById(R.id.left_expand_adapter_child_layout_row);
			holder.title = (TextView) convertView.findViewById(R.id.left_expand_adapter_child_layout_title_text);

			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}

		LeftChildModel model = dataList.get(groupPosition).getChildList().get(childPosition);
		holder.title.setText(model.getTitle());

		// The last child of a group gets the background without the divider line; for a group of 3
		// children, that is position 2. Both branches set the background because a recycled row
		// may still carry the other one.
		if (childPosition == (dataList.get(groupPosition).getChildList().size() - 1)) {
			holder.layout.setBackgroundResource(R.drawable.category_childitem_noline);
		} else {
			holder.layout.setBackgroundResource(R.drawable.category_childitem);
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return dataList.get(groupPosition).getChildList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return dataList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return dataList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return dataList.get(groupPosition).getIdx();
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupHolder holder;

		if (convertView == null) {
			holder = new GroupHolder();
			convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.left_expand_adapter_group_layout, null);

			holder.layout = (LinearLayout) convertView.findViewById(R.id.left_expand_adapter_group_layout_row);
			holder.thumbImg = (ImageView) convertView.findViewById(R.id.left_expand_adapter_group_layout_thumb_img);
			holder.title = (TextView) convertView.findViewById(R.id.left_expand_adapter_group_layout_title_text);
			holder.expandImg = (LinearLayout) convertView.findViewById(R.id.left_expand_adapter_group_layout_expand_img);

			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}

		LeftGroupModel model = dataList.get(groupPosition);
		holder.thumbImg.setImageResource(model.getThumbRes());
		holder.title.setText(model.getTitle());
		// The selected state mirrors isExpanded, so state-dependent drawables on these views can
		// show whether the group is open.
		holder.expandImg.setSelected(isExpanded);
		holder.layout.setSelected(isExpanded);

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public ArrayList<LeftGroupModel> getDataList() {
		return dataList;
	}

	/**
	 * Only swaps the reference; the list view picks up the change after notifyDataSetChanged is
	 * called.
	 */
	public void setDataList(ArrayList<LeftGroupModel> dataList) {
		this.dataList = dataList;
	}
	
	/**
	 * Caches the views of one group row so that recycling skips findViewById.
	 */
	class GroupHolder {
		public LinearLayout layout;
		public ImageView thumbImg;
		public TextView title;
		public LinearLayout expandImg;
	}

	class ChildHolder {
		public LinearLayout layout;
		public TextView title;
	}
}
