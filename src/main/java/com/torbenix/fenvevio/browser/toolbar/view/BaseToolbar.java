/*
 * A base class for toolbar views that can nest inside one another. When an ItemView is clicked,
 * its action type is dispatched to an act* hook. If the hook returns false, the event climbs the
 * mParent chain until some toolbar handles it. addSubView sets up that chain, and the updateConfig
 * methods store a new ToolbarConfig, parsing JSON first when given a string.
 */
package com.torbenix.fenvevio.browser.toolbar.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torbenix.fenvevio.browser.BrowserOpener;
import com.torbenix.fenvevio.browser.toolbar.ConfigUpdatable;
import com.torbenix.fenvevio.browser.toolbar.config.ActionType;
import com.torbenix.fenvevio.browser.toolbar.config.ToolbarConfig;
import com.torbenix.fenvevio.utils.JFUtil;
import com.torbenix.fenvevio.utils.parser.JsonUtil;

import java.util.HashMap;
import java.util.List;

public abstract class BaseToolbar extends FrameLayout implements ConfigUpdatable, View.OnClickListener {
    private static final String TAG = "BaseToolbar";
    protected ToolbarConfig mConfig;
    protected List<ItemView> itemViewList;
    /**
     * Set by the enclosing toolbar's addSubView. It is null for the outermost toolbar.
     */
    protected BaseToolbar mParent;

    public BaseToolbar(Context context) {
        super(context);
    }

    /**
     * Follows mParent links until one is null. A cycle in those links would loop forever.
     */
    private BaseToolbar getRoot() {
        BaseToolbar parent = this;
        while (parent.mParent != null) {
            parent = parent.mParent;
        }
        return parent;
    }

    /**
     * The base hooks for share, close and toolbox return true, so those events stop at this level.
     * Backward, forward, float window and refresh return false so that they pass upward unless a
     * subclass overrides them.
     */
    protected boolean actShare(ItemView itemView) {
        return true;
    }

    protected boolean actClose(ItemView itemView) {
        // Closes through BrowserOpener rather than through this view.
        BrowserOpener.close();
        return true;
    }

    protected boolean actBackward(ItemView itemView) {
        return false;
    }

    protected boolean actForward(ItemView itemView) {
        return false;
    }

    protected boolean actFloatWindow(ItemView itemView) {
        return false;
    }

    protected boolean actRefresh(ItemView itemView) {
        return false;
    }

    protected boolean actToolbox(ItemView itemView) {
        return true;
    }

    public void addSubView(View view) {
        addSubView(view, null);
    }

    /**
     * A null view is ignored. A null params value uses the view's own or default layout params.
     */
    public void addSubView(View view, ViewGroup.LayoutParams params) {
        if (view == null) {
            return;
        }
        try {
            if (params == null) {
                addView(view);
            } else {
                addView(view, params);
            }
            // Linking the child to this toolbar is what lets its unhandled events reach this
            // toolbar's onEvent.
            if (view instanceof BaseToolbar) {
                ((BaseToolbar) view).setParent(this);
            }
        } catch (Exception e) {
            // Errors from addView are swallowed. An example is a view that already has a parent.
            // In that case the child is not linked either.
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        // Only ItemView clicks are dispatched. The action comes from the clicked item's own
        // config.
        if (v instanceof ItemView) {
            ItemView iv = (ItemView) v;
            onEvent(iv.getActionType(), iv);
        }
    }

    // Unhandled events are passed up to the parent toolbar.
    protected boolean onEvent(ActionType type, ItemView itemView) {
        // SPACE and TITLE match no case, so they stay unhandled and go straight to the parent.
        // Because an unhandled event re-enters onEvent on the parent, the stat for RELOAD,
        // BACKWARD, FORWARD or CLOSE is sent once for each toolbar level it passes through.
        boolean handled = false;
        switch (type) {
            case TOOLBOX:
                handled = actToolbox(itemView);
                break;
            case RELOAD:
                stat("webview.toolbar.reload", null);
                handled = actRefresh(itemView);
                break;
            case SHARE:
                handled = actShare(itemView);
                break;
            case FLOAT_WINDOW:
                handled = actFloatWindow(itemView);
                break;
            case BACKWARD:
                stat("webview.toolbar.backward", null);
                handled = actBackward(itemView);
                break;
            case FORWARD:
                handled = actForward(itemView);
                // For FORWARD the stat is sent after the hook runs. For the other reported actions
                // it is sent before.
                stat("webview.toolbar.forward", null);
                break;
            case CLOSE:
                stat("webview.toolbar.close", null);
                handled = actClose(itemView);
                break;
            default:
                break;
        }
        // At the root, an unhandled event returns false and nothing else happens.
        if (!handled && mParent != null) {
            return mParent.onEvent(type, itemView);
        }
        return handled;
    }

    public void setParent(BaseToolbar mParent) {
        this.mParent = mParent;
    }

    /**
     * Catches Throwable, so a failed upload is only logged and never breaks the click handling.
     */
    protected void stat(String action, HashMap<String, String> params) {
        try {
            Log.i(TAG, "上报经分事件 action =" + action);
            JFUtil.uploadEvent(action, params);
        } catch (Throwable e) {
            Log.e(TAG, "jfUploadEvent e=" + e.getMessage());
        }
    }

    @Override
    public void updateConfig(ToolbarConfig config) {
        mConfig = config;
    }

    @Override
    public void updateConfig(String config) {
        // A null or empty string leaves the current config as it is. Otherwise the JSON is parsed
        // into a ToolbarConfig and passed to the object overload.
        if (!TextUtils.isEmpty(config)) {
            updateConfig(JsonUtil.jsonToBean(config, ToolbarConfig.class));
        }
    }

}
