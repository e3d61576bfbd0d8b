/*
 * Expandable list adapter for tag groups, each titled with its content count. A child row packs
 * two consecutive children of a group side by side, so a group with n children shows ceil(n/2)
 * rows. A cell click reports the group position and the child's index in the group's flat list to
 * the listener given at construction. Views are reused through holders stored in the view tag: a
 * GroupHolder for groups and a list of ChildHolders for child rows.
 */
package com.velsanex.atom.store.theme.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsanex.atom.store.R;
import com.velsanex.atom.store.theme.model.ThemeTagListChildModel;
import com.velsanex.atom.store.theme.model.ThemeTagListGroupModel;

import java.util.ArrayList;

public class ThemeTagExpandableListAdapter extends BaseExpandableListAdapter {

	private Context context = null;
	private ArrayList<ThemeTagListGroupModel> dataList = null;
	private OnChildClickListener onChildClickListener = null;
	/**
	 * Cells per child row; the literal 2 in getChildrenCount and in getChildView's index math has
	 * to match it.
	 */
	private final int ITEM_COUNT = 2;

	public ThemeTagExpandableListAdapter(Context context,
			ArrayList<ThemeTagListGroupModel> dataList,
			OnChildClickListener onChildClickListener) {
		this.context = context;
		this.dataList = dataList;
		this.onChildClickListener = onChildClickListener;
	}

	class GroupHolder {
		TextView title;
		ImageView expandImg;
	}

	class ChildHolder {
		TextView title;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder gholder;
		if (convertView == null) {
			gholder = new GroupHolder();
			LayoutInflater infalInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(
					R.layout.tagdetail_expand_adapter_group_layout, null);
			gholder.title = (TextView) convertView
					.findViewById(R.id.tag_detail_expand_adapter_group_layout_title_text);
			convertView.setTag(gholder);
		} else {
			gholder = (GroupHolder) convertView.getTag();
		}

		ThemeTagListGroupModel model = dataList.get(groupPosition);

		gholder.title.setText(model.getTitle() + " ("
				+ model.getCategoryContentsCount() + ")");

		// Marks the title selected while its group is expanded.
		gholder.title.setSelected(isExpanded);
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastPosition, View convertView, ViewGroup parent) {
		ArrayList<ChildHolder> cholder = null;

		if (convertView == null) {
			cholder = new ArrayList<ChildHolder>();

			LayoutInflater infalInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// A LinearLayout is horizontal by default, and each cell gets weight 1, so the two
			// cells split the row width equally.
			convertView = new LinearLayout(context);

			for (int i = 0; i < ITEM_COUNT; i++) {
				ChildHolder holder = null;

				holder = new ChildHolder();
				View v = infalInflater.inflate(
						R.layout.tagdetail_expand_adapter_child_layout, null);
				holder.title = (TextView) v
						.findViewById(R.id.tag_detail_expand_adapter_child_layout_title_text);

				((LinearLayout) convertView).addView(v,
						new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT, 1));
				cholder.add(holder);
			}

			convertView.setTag(cholder);
		} else {
			// Child convert views come from the branch above, whose tag is the list of
			// ChildHolders.
			cholder = (ArrayList<ChildHolder>) convertView.getTag();
		}
		int tempPosition = 0;

		for (int k = 0; k < cholder.size(); k++) {
			// Row r covers flat indices 2r and 2r+1; for example childPosition 2 with k 1 gives
			// index 5.
			tempPosition = childPosition * 2;
			tempPosition = tempPosition + k;

			// Example: a group with 3 children has 2 rows; in row 1, k 0 maps to index 2 and is
			// shown, and k 1 maps to index 3, which is past index 2 and is blanked.
			if (tempPosition > dataList.get(groupPosition).getChildList()
					.size() - 1) {

				// Only the first out-of-range cell is blanked before the loop stops. A reused
				// row's click listener on that cell is dropped with its text.
				cholder.get(k).title.setText("");
				cholder.get(k).title.setOnClickListener(null);

				break;
			}
			// A final copy is needed for the anonymous listener, and rebinding replaces each
			// cell's listener so it reports the current index.
			final int position = tempPosition;
			ThemeTagListChildModel model = dataList
					.get(groupPosition).getChildList().get(position);


			cholder.get(k).title.setText(model.getTitle() + " ("
					+ model.getContentsTypeContentsCount() + ")");
			cholder.get(k).title.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onChildClickListener.onChildClick(v, groupPosition,
							position);
				}
			});

		}

		return convertView;
	}

	@Override
	public int getGroupCount() {
		return dataList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Two children per row, rounded up: 5 children give 2.5 and so 3 rows, and 0 children give
		// 0 rows.
		float count = ((float) dataList.get(groupPosition).getChildList()
				.size()) / 2;
		return (int) Math.ceil(count);
	}

	@Override
	public Object getGroup(int groupPosition) {
		return dataList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return dataList.get(groupPosition).getChildList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids come from the models' getIdx, which hasStableIds promises identify the same items
		// across data changes.
		return dataList.get(groupPosition).getIdx();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return dataList.get(groupPosition)
				.getChildList().get(childPosition).getIdx();
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Rows themselves are not selectable; clicks go through the per-cell listeners set in
		// getChildView.
		return false;
	}

	public interface OnChildClickListener {
		void onChildClick(View view, int groupPosition, int childPosition);
	}

	public ArrayList<ThemeTagListGroupModel> getDataList() {
		return dataList;
	}

	/**
	 * Only the reference is replaced; the list redraws after the caller calls
	 * notifyDataSetChanged.
	 */
	public void setDataList(ArrayList<ThemeTagListGroupModel> dataList) {
		this.dataList = dataList;
	}
}
