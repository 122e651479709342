/*
 * Feeds an ExpandableListView with one group row per PermissionInfo and at most one child row
 * holding its description. Each group row shows the trimmed name and a status label. The label is
 * gray authorized text when getStatus returns 1, and otherwise accent-colored unauthorized text;
 * its strings come from an optional JSON object, with built-in defaults as a fallback. Tapping the
 * label opens the system permission settings through GrantManager. Status is recomputed on every
 * bind, so notifyDataSetChanged refreshes it.
 */
package com.torbenix.fenvevio.modal.permission;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.torbenix.fenvevio.FenveVio;
import com.torbenix.fenvevio.R;
import com.torbenix.fenvevio.grant.GrantManager;

import java.util.ArrayList;

import org.json.JSONObject;

class SettingExpandListAdapter extends BaseExpandableListAdapter {
    private Context context = null;
    private JSONObject textJsonObj = null;
    private ArrayList<PermissionInfo> dataList = null;
    public SettingExpandListAdapter(Context context, ArrayList<PermissionInfo> permissionList, JSONObject textObj){
        this.context = context;
        // Null arguments become an empty list and an empty JSON object, so later lookups never
        // dereference null.
        dataList = (permissionList==null)?new ArrayList<PermissionInfo>() : permissionList;
        textJsonObj = (textObj == null)?new JSONObject():textObj;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // childPosition is ignored because each group has at most one child, its desc.
        return dataList.get(groupPosition).desc;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // A row is inflated only when the list has no recycled view to reuse.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.fenvevio_modal_permission_setting_child_item, null);
        }
        // Only reached for groups with a non-empty desc, since getChildrenCount reports 0 for the
        // rest.
        Object child = getChild(groupPosition, childPosition);
        if(child instanceof String){
            ((TextView)convertView.findViewById(R.id.dialog_message)).setText((String)child);
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // TextUtils.isEmpty counts null as empty, so such groups have no expandable child.
        return TextUtils.isEmpty(dataList.get(groupPosition).desc)?0:1;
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
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        PermissionInfo group = (PermissionInfo)getGroup(groupPosition);


        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.fenvevio_modal_permission_setting_group_item, null);

        }
        // Queried on every bind, which lets a data-set change pick up grants altered in system
        // settings.
        int status = group.getStatus();

        TextView v = ((TextView)convertView.findViewById(R.id.permission_status));
        // The listener is set again on each bind because convertView may be a recycled row from
        // another group.
        v.setOnClickListener(null);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GrantManager.gotoPermissionSetting(FenveVio.getInstance().getCtx());
            }
        });
        // Since getStatus never exceeds 1, every lower value is shown as unauthorized.
        if(status == 1){
            v.setTextColor(Color.parseColor("#8E8E8E"));
            v.setText(textJsonObj.optString("authorized","已授权"));
        }else{
            v.setTextColor(v.getResources().getColor(R.color.base_main));
            v.setText(textJsonObj.optString("unauthorized","前往设置"));
        }
        ((TextView)convertView.findViewById(R.id.permission_name)).setText(group.name.trim());

        // The first group hides its top divider so the list does not open with a line.
        if(groupPosition==0) {
            convertView.findViewById(R.id.group_header_divider).setVisibility(View.GONE);
        }


        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
