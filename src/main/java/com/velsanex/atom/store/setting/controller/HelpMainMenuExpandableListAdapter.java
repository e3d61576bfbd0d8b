/*
 * Feeds a two-level help menu to an ExpandableListView. Each HelpMainMenuGroupModel is a group row
 * showing its title, and the entries of its child list are the rows under it. Row views are
 * recycled through convertView, with a holder object stored as the view's tag, so view lookups
 * happen only when a row is first inflated. Counts, items and ids are all read live from dataList,
 * so setDataList changes the content, but the list redraws only after the caller notifies it.
 */
package com.velsanex.atom.store.setting.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsanex.atom.store.R;
import com.velsanex.atom.store.setting.model.HelpMainMenuChildModel;
import com.velsanex.atom.store.setting.model.HelpMainMenuGroupModel;

import java.util.List;

public class HelpMainMenuExpandableListAdapter extends BaseExpandableListAdapter {
    private Context context = null;
    private List<HelpMainMenuGroupModel> dataList = null;

    public HelpMainMenuExpandableListAdapter(Context context, List<HelpMainMenuGroupModel> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder = null;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // views are cached in a GroupHolder; otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            holder = new GroupHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.setting_help_main_menu_expand_adapter_group_layout, null);


            holder.title = (TextView) convertView.findViewById(R.id.setting_help_main_menu_expand_adapter_group_layout_title_text);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.setting_help_main_menu_expand_adapter_group_layout_row);

            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        HelpMainMenuGroupModel model = dataList.get(groupPosition);
        holder.title.setText(model.getTitle());
        // Passes the expanded flag to the row layout's selected state so the row's look can follow
        // expansion.
        holder.layout.setSelected(isExpanded);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder = null;
        if (convertView == null) {
            holder = new ChildHolder();

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.setting_help_main_menu_expand_adapter_child_layout, null);

            holder.title = (TextView) convertView.findViewById(R.id.setting_help_main_menu_expand_adapter_child_layout_title_text);

            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }

        // 마지막 하위항목인경우 구분선 보여주지 않음.
        if(childPosition == getChildrenCount(groupPosition) -1) {
            convertView.setBackgroundResource(R.drawable.tag_childitem_noline);
        } else {
            convertView.setBackgroundResource(R.drawable.tag_childitem);
        }

        HelpMainMenuChildModel model = dataList.get(groupPosition).getHelpMainMenuChildModelList().get(childPosition);
        holder.title.setText(model.getTitle());

        return convertView;
    }

    @Override
    public int getGroupCount() {
        return dataList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return dataList.get(groupPosition).getHelpMainMenuChildModelList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return dataList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return dataList.get(groupPosition).getHelpMainMenuChildModelList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids come from the models' idx values, and hasStableIds returning true depends on each
        // item keeping the same idx.
        return dataList.get(groupPosition).getIdx();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return dataList.get(groupPosition).getHelpMainMenuChildModelList().get(childPosition).getIdx();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as selectable so that child clicks reach the list's child click
        // listener.
        return true;
    }

    public List<HelpMainMenuGroupModel> getDataList() {
        return dataList;
    }

    public void setDataList(List<HelpMainMenuGroupModel> dataList) {
        // Stores the given list itself without notifying the view, so the caller must call
        // notifyDataSetChanged afterwards.
        this.dataList = dataList;
    }

    /**
     * Caches the row layout and title view of an inflated group row.
     */
    class GroupHolder {
        public LinearLayout layout;
        public TextView title;
    }


    /**
     * Caches the title view of an inflated child row.
     */
    class ChildHolder {
        public TextView title;
    }
}
