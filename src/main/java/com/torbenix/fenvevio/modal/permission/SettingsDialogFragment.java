/*
 * Shows a dialog listing permission groups and whether each is granted. initArguments parses the
 * "option" argument as JSON. It merges the permissions array by category into PermissionInfo
 * objects and keeps the text object for the status labels. onCreateDialog then inflates the
 * layout, attaches the adapter and wires the close button. onResume asks the adapter to rebind, so
 * statuses reflect changes made in system settings.
 */
package com.torbenix.fenvevio.modal.permission;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.torbenix.fenvevio.R;
import com.torbenix.fenvevio.modal.ModalDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsDialogFragment extends ModalDialogFragment {
    private ArrayList<PermissionInfo> permissionList = null;
    private SettingExpandListAdapter listAdapter = null;
    private ExpandableListView expandableListView = null;
    private JSONObject textObj = null;
    /**
     * Entries sharing a category merge into one PermissionInfo whose desc comes from the first
     * entry; non-object entries are skipped and a missing category becomes the empty string.
     * Example: {A, x, [p1]} then {A, y, [p2, ""]} give one group A with desc x and permissions
     * [p1, p2].
     */
    private ArrayList<PermissionInfo> buildPermissionList(JSONArray permissions){
        Map<String,PermissionInfo> map = null;
        if(permissions!=null){
            map = new HashMap<>(permissions.length());
            for(int i = 0; i < permissions.length(); i++){
                JSONObject permissionObj = permissions.optJSONObject(i);
                if(permissionObj == null){
                    continue;
                }
                String category = permissionObj.optString("category");
                String desc = permissionObj.optString("desc");
                JSONArray permissionArray = permissionObj.optJSONArray("permissions");

                PermissionInfo permissionInfo = null;
                if(map.containsKey(category)){
                    permissionInfo = map.get(category);
                }else{
                    permissionInfo = new PermissionInfo(category,desc);
                }

                if(permissionArray!=null){
                    for(int j = 0; j < permissionArray.length(); j++){
                        String one = permissionArray.optString(j);
                        permissionInfo.addPermission(one);
                    }
                }

                map.put(category,permissionInfo);
            }

        }

        // A null input yields null, which the adapter turns into an empty list; group order
        // follows HashMap iteration, not input order.
        return (map==null)?null:(new ArrayList<>(map.values()));
    }

    private View modalDialogView;
    /**
     * Needs permissionList and textObj set first, since initListView hands them to the adapter.
     */
    private void  createModalDialogView(){
        modalDialogView = getActivity().getLayoutInflater().inflate(R.layout.fenvevio_modal_permission_setting_dialog, null);
        initListView(modalDialogView);
        modalDialogView.findViewById(R.id.dialog_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        // title is inherited; when it is empty the layout's own title text stays.
        if(!TextUtils.isEmpty(title)){
            TextView text = ((TextView)modalDialogView.findViewById(R.id.dialog_title));
            text.setText(title);
        }


    }

    private void initListView(View baseView) {
        expandableListView = (ExpandableListView) baseView.findViewById(R.id.list_view);
        listAdapter = new SettingExpandListAdapter(getActivity(), permissionList, textObj);
        expandableListView.setAdapter(listAdapter);

    }

    @Override
    protected void initArguments() {
        super.initArguments();
        JSONObject optionObj = null;
        // A malformed option string is swallowed, leaving permissionList and textObj null and the
        // list empty.
        String optionStr = getArguments().getString("option");
        if(optionStr!=null){
            try {
                optionObj = new JSONObject(optionStr);
            } catch (JSONException e) {

            }
        }
        if(optionObj!=null){
             permissionList = buildPermissionList(optionObj.optJSONArray("permissions"));
            textObj = optionObj.optJSONObject("text");
        }


    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // option is inherited state; without it no dialog is built, and the fragment stops showing
        // one before dismissing itself.
        if(option == null){
            setShowsDialog(false);
            dismiss();
            return null;
        }

        createModalDialogView();

        Dialog dialog = new Dialog(getActivity(),R.style.EjoyLingxiDialog);
        // Outside touches never close it; back-press cancel is allowed only when option.modal is
        // false.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(!option.modal);
        // The transparent window background leaves only the inflated layout visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        dialog.setContentView(modalDialogView);


        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        //权限列表需要刷新
        if(listAdapter!=null){
            listAdapter.notifyDataSetChanged();
        }
    }
}
