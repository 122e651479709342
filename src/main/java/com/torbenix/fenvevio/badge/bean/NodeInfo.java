/*
 * One node of a tree, filled from keyed fields, that keeps a flat id-to-node index over its whole
 * subtree so any descendant is found in one map lookup. The index is rebuilt when a children event
 * arrives and merges each child's own index. Children must therefore have built theirs first, or
 * their descendants are missed. A referenced tree is attached as a child only when the node has no
 * children list of its own.
 */
package com.torbenix.fenvevio.badge.bean;

import android.text.TextUtils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NodeInfo extends TreeNode implements PropertyChangeListener, Indexable<NodeInfo> {

    @Key("node_id")
    public String nodeId;

    @Key("st")
    public int status;

    @Key("ref_tree_id")
    public String refTreeId;

    @Key("ref_tree_info")
    public TreeInfo refTreeInfo;

    @Key("is_activated")
    public boolean isActivated;

    @Key("activated_info")
    public JSONObject activitedInfo;

    @Key("children")
    public List<NodeInfo> children;

    /**
     * Null until a non-empty children list is indexed, so lookups return null until then.
     */
    private Map<String,NodeInfo> index;


    @Override
    public String getId() {
        return nodeId;
    }

    @Override
    public NodeInfo getIndex(String nodeId) {
        if(index != null)
            return index.get(nodeId);
        return null;
    }

    @Override
    public Map<String,NodeInfo> getIndexMap() {
        if(index != null)
            return Collections.unmodifiableMap(index);
        return null;
    }

    @Override
    public void propertyChange(PropertyChangeEvent ev) {
        switch (ev.getPropertyName()) {
            case "children":
                if(children != null && children.size() > 0) {
                    index = new HashMap<>(children.size());
                    // For children A (index {A1}) and B, the result is {A1, A, B}. For a duplicate
                    // id, the node put last wins, and a child's own entry overrides one from its
                    // subtree.
                    for(NodeInfo child : children) {
                        child.mParent = this;
                        //汇总子树索引
                        Map<String,NodeInfo> childMap = child.getIndexMap();
                        if(childMap != null)
                            index.putAll(childMap);
                        //添加子节点
                        index.put(child.getId(),child);
                    }
                }
                break;
            case "ref_tree_info":
            case "ref_tree_id":
                // Runs on either ref event, but only once both the id and the info are set and no
                // children list exists.
                if(children == null && !TextUtils.isEmpty(refTreeId) && refTreeInfo != null)
                    addChildren(refTreeInfo);
                break;
        }
    }
}
