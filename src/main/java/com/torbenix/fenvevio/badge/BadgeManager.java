/*
 * Keeps badge trees in memory, indexed by app id and then tree id, fills and updates them from
 * JSON through JsonUtil.updateBean, and pushes NodeInfo objects to subscribers held by the
 * inherited EjoyPublisher. Subscribers are keyed by a title of the form appId_treeId_nodeId, which
 * getTitle builds and splitTitle takes apart, so the two must agree on the format. refreshTree and
 * refreshNode change local state and then publish. consume only forwards a node's ids to the Lua
 * badge module and leaves the local tree as it is.
 */
package com.torbenix.fenvevio.badge;

import android.text.TextUtils;

import com.torbenix.fenvevio.FenveVio;
import com.torbenix.fenvevio.badge.bean.AppTreeInfo;
import com.torbenix.fenvevio.badge.bean.NodeInfo;
import com.torbenix.fenvevio.badge.bean.TreeNode;
import com.torbenix.fenvevio.base.EjoyPublisher;
import com.torbenix.fenvevio.base.EjoySubscriber;
import com.torbenix.fenvevio.lua.channel.callback.SdkCallback;
import com.torbenix.fenvevio.utils.parser.JsonUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小红点管理器，对所有角标树的管理
 */
public class BadgeManager extends EjoyPublisher {

    /**
     * The Lua module and function that consume calls through FenveVio.
     */
    private static final String LUA_MODULE_BADGE = "badge.fenvevio_badge_manager";
    private static final String LUA_FUNC_CONSUME = "consume";

    private static final String SEPARATOR = "_";
    //标題格式
    private static final String TITLE_FORMAT = "%s_%s_%s";
    /**
     * Returned whenever a title does not split into exactly three parts; the same array is handed
     * out each time, so callers must not modify it.
     */
    private static final String[] defaultSplitTitle = new String[]{"", "", ""};

    //应用树形结构
    private final Map<String, Map<String, AppTreeInfo>> mAppTreeInfos = new HashMap<>();

    private BadgeManager() {

    }

    /**
     * 尝试生成treeInfo
     *
     * @param appId
     * @param treeId
     */
    private AppTreeInfo generateAppTreeInfo(String appId, String treeId) {
        // Get-or-create: builds the per-app map and an empty tree on first use so updateBean has
        // an object to fill. It does not check the ids itself; refreshTree rejects empty ones
        // before calling it.
        AppTreeInfo treeInfo = getAppTreeInfo(appId, treeId);
        if (treeInfo == null) {
            Map<String, AppTreeInfo> appTreeInfo = mAppTreeInfos.get(appId);
            if (appTreeInfo == null) {
                appTreeInfo = new HashMap<>(2);
                mAppTreeInfos.put(appId, appTreeInfo);
            }
            treeInfo = new AppTreeInfo();
            appTreeInfo.put(treeId, treeInfo);
        }
        return treeInfo;
    }

    /**
     * 获得实例
     */
    public static BadgeManager instance() {
        return InstanceHolder.instance;
    }

    public synchronized void addSubsciber(String appId, String titleId, String nodeId, EjoySubscriber subscriber) {
        // A null nodeId registers on the tree-level title, as described at getTitle.
        super.addSubsciber(getTitle(appId, titleId, nodeId), subscriber);
    }

    /**
     * 消耗某节点的角标
     *
     * @param nodeInfo
     */
    public void consume(NodeInfo nodeInfo) {
        TreeNode rootNode = nodeInfo.getRootNode();
        // Only nodes whose root is an AppTreeInfo carry the app and tree ids that the Lua call
        // needs; any other node is ignored.
        if (!(rootNode instanceof AppTreeInfo)) {
            return;
        }
        AppTreeInfo appTreeInfo = (AppTreeInfo) rootNode;
        String appId = appTreeInfo.appId;
        String treeId = appTreeInfo.treeId;
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(treeId)) {
            return;
        }

        String nodeId = nodeInfo.getId();
        FenveVio.getInstance().invoke(LUA_MODULE_BADGE, LUA_FUNC_CONSUME, appId, treeId, nodeId, new SdkCallback<JSONArray>() {

            @Override
            public void onFail(int errorCode, String errorMessage) {

            }

            @Override
            public void onSuccess(JSONArray result) {
                if (result instanceof JSONArray) {
                    result.optBoolean(0);
                }
            }
        });
    }

    /**
     * 消耗某棵标签树
     *
     * @param appId
     * @param treeId
     */
    public void consume(String appId, String treeId) {
        // This returns early only when both ids are empty, but getAppTreeInfo below also gives
        // null if either one is, so in effect both are required.
        if (TextUtils.isEmpty(appId) && TextUtils.isEmpty(treeId)) {
            return;
        }
        AppTreeInfo appTreeInfo = getAppTreeInfo(appId, treeId);
        if (appTreeInfo == null) {
            return;
        }
        // The whole tree is consumed through the node indexed under the tree id.
        NodeInfo nodeInfo = appTreeInfo.getIndex(treeId);
        if (nodeInfo != null) {
            consume(nodeInfo);
        }
    }

    /**
     * 消耗某节点的角标
     *
     * @param appId
     * @param treeId
     * @param nodeId
     */
    public void consume(String appId, String treeId, String nodeId) {
        AppTreeInfo appTreeInfo = getAppTreeInfo(appId, treeId);
        if (appTreeInfo == null) {
            return;
        }
        NodeInfo nodeInfo = appTreeInfo.getIndex(nodeId);
        if (nodeInfo != null) {
            consume(nodeInfo);
        }
    }

    /**
     * 获取树形结构
     *
     * @param appId
     * @param treeId
     */
    public AppTreeInfo getAppTreeInfo(String appId, String treeId) {
        // Empty ids, an unknown app or an unknown tree all give null.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(treeId)) {
            return null;
        }
        Map<String, AppTreeInfo> appTreeInfo = mAppTreeInfos.get(appId);
        if (appTreeInfo != null) {
            return appTreeInfo.get(treeId);
        }
        return null;
    }

    /**
     * 获取单个节点信息
     *
     * @param appId
     * @param treeId
     * @param nodeId
     */
    public NodeInfo getNodeInfo(String appId, String treeId, String nodeId) {
        AppTreeInfo appTreeInfo = getAppTreeInfo(appId, treeId);
        if (appTreeInfo != null) {
            return appTreeInfo.getIndex(nodeId);
        }
        return null;
    }

    /**
     * 获取title
     *
     * @param appId
     * @param treeId
     * @param nodeId
     */
    public String getTitle(String appId, String treeId, String nodeId) {
        if (appId == null) {
            appId = "";
        }
        if (treeId == null) {
            treeId = "";
        }
        // A missing node id falls back to the tree id, so ("a", "t", null) gives "a_t_t" and ("a",
        // null, null) gives "a__".
        if (nodeId == null) {
            nodeId = treeId;
        }
        return String.format(TITLE_FORMAT, appId, treeId, nodeId);
    }


    public void refreshNode(String appId, String treeId, String nodeId, String json) {
        NodeInfo nodeInfo = getNodeInfo(appId, treeId, nodeId);
        // Only nodes already in a tree are updated, because refreshNode never creates one; nothing
        // is published if updateBean returns null.
        if (nodeInfo == null) {
            return;
        }
        nodeInfo = JsonUtil.updateBean(json, nodeInfo);
        if (nodeInfo != null) {
            publish(getTitle(appId, treeId, nodeId), nodeInfo);
        }
    }

    public void refreshTree(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> appIterator = jsonObject.keys();
            // The expected shape is {appId: {treeId: treeObject}}. A value that is not an object
            // throws, and the catch ends the whole loop, which skips the remaining apps and trees.
            while (appIterator.hasNext()) {
                String appId = appIterator.next();
                JSONObject appJsonObject = jsonObject.getJSONObject(appId);
                Iterator<String> treeIdIterator = appJsonObject.keys();
                while (treeIdIterator.hasNext()) {
                    String treeId = treeIdIterator.next();
                    refreshTree(appId, treeId, appJsonObject.getJSONObject(treeId));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新树形结构
     *
     * @param appId   (所属应用)
     * @param treeId  (树id)
     * @param jsonStr (整棵树)
     */
    public void refreshTree(String appId, String treeId, String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            refreshTree(appId, treeId, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void refreshTree(String appId, String treeId, JSONObject json) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(treeId)) {
            return;
        }
        AppTreeInfo appTreeInfo = generateAppTreeInfo(appId, treeId);
        appTreeInfo = JsonUtil.updateBean(json, appTreeInfo);
        // Each subscribed title starting with the app id is published again, including titles for
        // other trees of that app, with its node looked up afresh. The published NodeInfo may be
        // null when the title cannot be split or the node is absent.
        if (appTreeInfo != null) {
            //通知需要改变的节点
            for (String title : subscribers.keySet()) {
                if (title.startsWith(appId)) {
                    String[] nodes = splitTitle(title);
                    NodeInfo nodeInfo = getNodeInfo(nodes[0], nodes[1], nodes[2]);
                    publish(title, nodeInfo);
                }
            }
        }
    }

    public synchronized void removeSubscriber(String appId, String titleId, String nodeId) {
        removeSubscriber(appId, titleId, nodeId, null);
    }

    public synchronized void removeSubscriber(String appId, String titleId, String nodeId, EjoySubscriber subscriber) {
        // Builds the same title as addSubsciber, so the ids must match those given at
        // registration, including the nodeId fallback.
        super.removeSubscriber(getTitle(appId, titleId, nodeId), subscriber);
    }

    /**
     * 将title拆分为节点树
     *
     * @param title appId_treeId_nodeId
     */
    public String[] splitTitle(String title) {
        String[] nodes = null;
        if (!TextUtils.isEmpty(title)) {
            // split drops trailing empty strings, so "a__" becomes ["a"] and falls back to the
            // default. An id containing "_" gives more than three parts and falls back as well:
            // "my_app_t_n" splits into four.
            nodes = title.split(SEPARATOR);
        }
        if (null == nodes || nodes.length != 3) {
            nodes = BadgeManager.defaultSplitTitle;
        }
        return nodes;
    }

    private static final class InstanceHolder {
        /**
         * Holder idiom: the JVM creates the instance once, on the first call to instance(), under
         * class-initialisation locking.
         */
        private static final BadgeManager instance = new BadgeManager();
    }
}
