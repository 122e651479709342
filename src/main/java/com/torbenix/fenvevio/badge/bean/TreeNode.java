/*
 * Base for tree nodes: a parent link set by subclasses and a child list created on demand. Leaf
 * and root checks are derived from these two.
 */
package com.torbenix.fenvevio.badge.bean;

import com.torbenix.fenvevio.utils.parser.Config;

import java.util.ArrayList;
import java.util.List;

public abstract class TreeNode extends Config {

    public static final String KEY_APP_ID = "app_id";

    public static final String KEY_TREE_ID = "tree_id";

    public static final String KEY_TREE_INFO = "tree_info";

    private List<TreeNode> mChildren;

    protected TreeNode mParent;

    public abstract String getId();

    public void addChildren(TreeNode child) {
        // The list is created on first add, so getChildren returns null until then.
        if(mChildren == null) {
            mChildren = new ArrayList<>(5);
        }
        mChildren.add(child);
    }

    protected void clearChildren() {
        if(mChildren != null) {
            mChildren.clear();
        }
    }

    public final boolean isLeaf() {
        // A node with no list or an empty list both count as leaves.
        return getChildren() == null || getChildren().size() == 0;
    }

    public final boolean isRoot() {
        return getRootNode() == this;
    }

    public TreeNode getRootNode() {
        // Walks the parent links upward, and a node without a parent is its own root. A parent
        // cycle would loop forever.
        TreeNode root = this;
        while (root.getParent() != null) {
            root = root.getParent();
        }
        return root;
    }

    public final TreeNode getParent() {
        return this.mParent;
    }

    public List<TreeNode> getChildren() {
        return mChildren;
    }

}
