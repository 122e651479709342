/*
 * A tree node that also carries the id of its tree.
 */
package com.torbenix.fenvevio.badge.bean;

public class TreeInfo extends NodeInfo {

    @Key("tree_id")
    public String treeId;
}
