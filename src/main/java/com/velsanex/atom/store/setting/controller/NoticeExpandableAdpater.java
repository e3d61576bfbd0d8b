/*
 * Feeds notices to an ExpandableListView as groups that each open to exactly one child. The group
 * row shows a formatted registration date, a title and an expand marker. The single child row
 * shows the notice body from the group's NoticeChildModel. Rows are recycled through convertView,
 * with holder objects stored as view tags, and every count, item and id is read from dataList,
 * which setDataList replaces without notifying the list.
 */
package com.velsanex.atom.store.setting.controller;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsanex.atom.store.R;
import com.velsanex.atom.store.setting.model.NoticeChildModel;
import com.velsanex.atom.store.setting.model.NoticeGroupModel;

import java.util.ArrayList;

public class NoticeExpandableAdpater extends BaseExpandableListAdapter {
    private Context context = null;
    private ArrayList<NoticeGroupModel> dataList = null;

    public NoticeExpandableAdpater(Context context, ArrayList<NoticeGroupModel> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder = null;
        // With no recycled row available the layout is inflated and its three views are cached in
        // a GroupHolder; otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            holder = new GroupHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.notice_group_layout, null);


            holder.date = (TextView) convertView.findViewById(R.id.notice_group_date_text);
            holder.title = (TextView) convertView.findViewById(R.id.notice_group_title_text);
            holder.expand = (LinearLayout) convertView.findViewById(R.id.notice_group_expand_img);

            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        NoticeGroupModel model = dataList.get(groupPosition);
        // Formats the registration date with android.text.format.DateFormat, using the pattern
        // held in the common_0008 string resource.
        holder.date.setText(DateFormat.format(context.getString(R.string.common_0008), model.getRegDate()));
        holder.title.setText(model.getTitle());
        // The expand marker's selected state mirrors whether the group is open.
        holder.expand.setSelected(isExpanded);

        return convertView;

    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder = null;
        if (convertView == null) {
            holder = new ChildHolder();

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.notice_child_layout, null);


            holder.text = (TextView) convertView.findViewById(R.id.notice_child_content_text);

            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }

        // childPosition is not used because each group has exactly one child, which is taken
        // straight from the group model.
        NoticeChildModel model = dataList.get(groupPosition).getNoticeChildModel();
        holder.text.setText(model.getText());

        return convertView;
    }

    @Override
    public int getGroupCount() {

        return dataList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Fixed at one to match getChildView and getChild, which both ignore childPosition.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return dataList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return dataList.get(groupPosition).getNoticeChildModel();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return dataList.get(groupPosition).getIdx();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {

        // The child id is the child model's own idx; since hasStableIds returns true, these ids
        // must stay fixed for each notice.
        return dataList.get(groupPosition).getNoticeChildModel().getIdx();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets taps on a notice body reach the list's child click listener.
        return true;
    }

    public ArrayList<NoticeGroupModel> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<NoticeGroupModel> dataList) {
        // Keeps the given list itself rather than a copy, so the caller must notify the list for
        // the change to appear.
        this.dataList = dataList;
    }

    /**
     * Caches the date, title and expand-marker views of an inflated group row.
     */
    class GroupHolder {
        public TextView date;
        public TextView title;
        public LinearLayout expand;
    }


    /**
     * Caches the body text view of an inflated child row.
     */
    class ChildHolder {
        public TextView text;
    }

}
