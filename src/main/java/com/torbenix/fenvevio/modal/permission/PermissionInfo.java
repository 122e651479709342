/*
 * Groups permission strings under one display name and description, and reduces their grant checks
 * to one status value for the settings list.
 */
package com.torbenix.fenvevio.modal.permission;

import android.text.TextUtils;

import com.torbenix.fenvevio.FenveVio;
import com.torbenix.fenvevio.grant.GrantManager;

import java.util.ArrayList;
import java.util.Iterator;

class PermissionInfo {
    final String name;
    final  String desc;
    final ArrayList<String> permissions = new ArrayList<>();

    protected PermissionInfo(String name,String desc){
        this.name = name;
        this.desc = desc;
    }

    /**
     * Skips null or empty strings; returning this lets callers chain adds.
     */
    protected PermissionInfo addPermission(String permission){
        if(!TextUtils.isEmpty(permission)){
            permissions.add(permission);
        }
        return this;
    }

    private volatile int status = 1;
    /**
     * Starts at 1 and keeps the minimum of all checks, stopping once it reaches -1 or lower; an
     * empty list yields 1.
     */
    public int getStatus(){
        status = 1;
        for(Iterator<String> i=permissions.iterator(); status > -1 &&i.hasNext(); ){
            String one=i.next();
            status = Math.min(
                    status,
                    GrantManager.checkPermission(FenveVio.getInstance().getCtx(),one)
            );
        }
        return status;
    }
}
