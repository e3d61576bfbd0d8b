/*
 * Feeds an ExpandableListView from a list of tag groups, each holding its own list of tags. Group
 * rows show the group's tag name and mark their row selected while expanded. Child rows show a tag
 * name with its content count. Every count, item and id is read live from the one dataList, so
 * setDataList changes the source for all of them. Rows are recycled, with holder objects kept in
 * each view's tag.
 */
package com.velsanex.atom.store.tag.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsanex.atom.store.R;
import com.velsanex.atom.store.tag.model.TagListModelContents;
import com.velsanex.atom.store.tag.model.TagListModelContentsTagList;

import java.util.List;

/**
 * 태그 리스트 확장형 아답터
 */
public class TagExpandableListAdapter extends BaseExpandableListAdapter {
	
	/**
	 * Must be non-null before the list asks for counts, since getGroupCount dereferences it
	 * directly.
	 */
	private List<TagListModelContents> dataList = null;
	private Context context = null;
	
	public TagExpandableListAdapter(Context context, List<TagListModelContents> dataList) {
		this.context = context;
		this.dataList = dataList;
	}

	@Override
	public int getGroupCount() {
		return dataList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group's tag list must be non-null; an empty list gives a group with no children.
		return dataList.get(groupPosition).getTagList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return dataList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return dataList.get(groupPosition).getTagList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return dataList.get(groupPosition).getTagGroupId();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return dataList.get(groupPosition).getTagList().get(childPosition).getTagId();
	}

	/**
	 * Tells the list view that the ids from getGroupId and getChildId keep naming the same item
	 * when the data changes.
	 */
	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupHolder groupHolder = null;
		
		// A new row is inflated only when there is no recycled view, and its found views are
		// cached in the holder so later binds skip findViewById.
		if (convertView == null) {
			groupHolder = new GroupHolder();
			LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = li.inflate(R.layout.tag_expand_adapter_group_layout, null);
			groupHolder.title = (TextView)convertView.findViewById(R.id.tag_expand_adapter_group_layout_title_text);
			groupHolder.layout = (LinearLayout)convertView.findViewById(R.id.tag_expand_adapter_group_layout_row);
			convertView.setTag(groupHolder);
		} else {
			// A recycled view still carries the GroupHolder set when it was first inflated.
			groupHolder = (GroupHolder)convertView.getTag();
		} // if~else
		
		TagListModelContents model = dataList.get(groupPosition);
		groupHolder.title.setText(model.getTagName());
		// Reset on every bind because a recycled row may come from a group in the opposite
		// expanded state.
		groupHolder.layout.setSelected(isExpanded);
		
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		
		ChildHolder childHolder = null;
		
		if (convertView == null) {
			childHolder = new ChildHolder();
			LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = li.inflate(R.layout.tag_expand_adapter_child_layout, null);
			childHolder.title = (TextView)convertView.findViewById(R.id.tag_expand_adapter_child_layout_title_text);
			convertView.setTag(childHolder);
		} else {
			childHolder = (ChildHolder)convertView.getTag();
		} // if~else
		
		// For a group with 3 tags, childPosition 2 equals 3 - 1 and gets the no-line background,
		// while positions 0 and 1 get tag_childitem. Both branches set a background because a
		// recycled row keeps its old one.
		if (childPosition == (getChildrenCount(groupPosition) - 1)) {
			convertView.setBackgroundResource(R.drawable.tag_childitem_noline);
		} else {
			convertView.setBackgroundResource(R.drawable.tag_childitem);
		} // if~else
		
		TagListModelContentsTagList model = dataList.get(groupPosition).getTagList().get(childPosition);
		// A tag named "news" with a count of 12 shows as "news (12)".
		childHolder.title.setText(model.getTagName()+" ("+model.getContentsCount()+")");
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 *  get
	 * @return
	 */
	public List<TagListModelContents> getDataList() {
		// Returns the same list the adapter reads, so changing it changes what the adapter
		// reports.
		return dataList;
	}

	/**
	 *  set 
	 * @param dataList
	 */
	public void setDataList(List<TagListModelContents> dataList) {
		// Only swaps the reference; nothing here tells the list view to redraw.
		this.dataList = dataList;
	}
	
	/**
	 * Child HolderView
	 */
	class ChildHolder {
		
		public TextView title = null;
	} // Holder
	
	/**
	 * Group HolderView
	 */
	class GroupHolder {
		
		public TextView title = null;
		public LinearLayout layout = null;
	} // Holder
}
