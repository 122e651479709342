/*
 * Roots a tree for one app id: it holds the tree's id and its TreeInfo, and answers lookups by
 * handing them to that tree's index. On property-change events it links the TreeInfo under itself,
 * as the parent and sole child.
 */
package com.torbenix.fenvevio.badge.bean;

import android.text.TextUtils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Map;

public class AppTreeInfo extends TreeNode implements PropertyChangeListener, Indexable<NodeInfo> {

    @Key("app_id")
    public String appId;

    @Key("tree_id")
    public String treeId;

    @Key("tree_info")
    public TreeInfo treeInfo;

    @Key("cache_ttl")
    public int cache_ttl;

    @Key("recursive")
    public boolean recursive = true;


    @Override
    public String getId() {
        return appId;
    }

    @Override
    public NodeInfo getIndex(String appId) {
        // A key equal to treeId yields the whole tree. Any other key goes to the tree's own index,
        // and gives null when treeInfo is unset.
        if(!TextUtils.isEmpty(appId) && appId.equals(treeId))
            return treeInfo;
        if(treeInfo != null)
            return treeInfo.getIndex(appId);
        return null;
    }

    @Override
    public Map<String,NodeInfo> getIndexMap() {
        if(treeInfo != null)
            return treeInfo.getIndexMap();
        return null;
    }

    @Override
    public void propertyChange(PropertyChangeEvent ev) {
        switch (ev.getPropertyName()) {
            // A null new value is replaced by an empty TreeInfo. Control then falls through to the
            // tree_id case, so the linking below runs for both events.
            case KEY_TREE_INFO:
                if(ev.getNewValue() == null) {
                    treeInfo = new TreeInfo();
                }
            case KEY_TREE_ID:
                // Linking needs a non-empty treeId. Clearing first keeps treeInfo as the only
                // child when events repeat.
                if(!TextUtils.isEmpty(treeId) && treeInfo != null) {
                    treeInfo.mParent = this;
                    treeInfo.treeId = treeId;
                    clearChildren();
                    addChildren(treeInfo);
                }
                break;
        }
    }
}
