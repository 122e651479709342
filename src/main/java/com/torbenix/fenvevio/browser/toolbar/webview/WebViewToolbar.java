/*
 * Base for the web view toolbars. It stacks a transparent cutout spacer above a fixed-height
 * container supplied by the subclass, turns a ToolbarConfig into item views, and drives a bound
 * BrowserWebView. Subclasses call updateConfig here first, which clears the container and fills
 * itemViewList; they then place those views themselves. A page listener on the web view keeps an
 * optional title item in sync and refreshes back and forward state when a page finishes loading.
 * The toolbar itself handles clicks on every item.
 */
package com.torbenix.fenvevio.browser.toolbar.webview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.torbenix.fenvevio.browser.BrowserWebView;
import com.torbenix.fenvevio.browser.toolbar.config.ActionType;
import com.torbenix.fenvevio.browser.toolbar.config.Align;
import com.torbenix.fenvevio.browser.toolbar.config.ItemConfig;
import com.torbenix.fenvevio.browser.toolbar.config.ToolbarConfig;
import com.torbenix.fenvevio.browser.toolbar.view.BaseToolbar;
import com.torbenix.fenvevio.browser.toolbar.view.ItemView;
import com.torbenix.fenvevio.browser.toolbar.view.NavItemView;
import com.torbenix.fenvevio.scan.qrcode.core.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class WebViewToolbar extends BaseToolbar {

    /**
     * The last requested cutout height in px, kept so it can be reapplied after config updates and
     * on attach.
     */
    protected int mCutoutPadding = 0;

    /**
     * The last non-empty page title, copied into a newly created title view.
     */
    private String mTitleText = "";

    protected ItemView mTitleView;

    protected BrowserWebView mWebview;

    protected View mCutoutView;

    protected final ViewGroup mMainLayout;

    protected ViewGroup mContainLayout;

    protected final int mToolbarHeight;
    protected final ToolbarConfig defaultConfig;

    private BrowserWebView.onPageStatusChangeListener pageListener = new PageChangeListener() {
        @Override
        public void onTitleChanged(String title) {
            // Empty titles are ignored, so the last non-empty title stays shown.
            if (!TextUtils.isEmpty(title)) {
                mTitleText = title;
                if (mTitleView != null) {
                    mTitleView.setText(mTitleText);
                }
            }
        }

        @Override
        public void onFinished(String url) {
            refreshNav();
        }
    };

    public WebViewToolbar(Context ctx, ToolbarConfig config) {
        super(ctx);
        setClickable(true);
        defaultConfig = config;
        mToolbarHeight = DisplayUtil.dip2px(ctx, 40);

        LinearLayout main = new LinearLayout(ctx);
        main.setOrientation(LinearLayout.VERTICAL);
        addSubView(main, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mMainLayout = main;
        mCutoutView = new View(ctx);
        mCutoutView.setBackgroundColor(Color.TRANSPARENT);

        // Starts at height 0; fitCutout grows it to push the container below the cutout.
        LinearLayout.LayoutParams cutLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        mMainLayout.addView(mCutoutView, cutLp);

        // Called from this constructor before subclass fields are initialised, so overrides must
        // rely only on the context.
        mContainLayout = getContainerLayout();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mToolbarHeight);
        mMainLayout.addView(mContainLayout, lp);
    }

    private boolean isTargetAvailable() {
        return mWebview != null;
    }

    private void refreshNav() {
        if (itemViewList != null && isTargetAvailable()) {
            for (ItemView i : itemViewList) {
                if (i instanceof NavItemView) {
                    ((NavItemView) i).setEnabled(mWebview.canGoBack(), mWebview.canGoForward());
                }
            }
        }
    }

    @Override
    protected boolean actBackward(ItemView v) {
        // Returns true only when history allowed going back. With no web view bound, or nothing to
        // go back to, it does nothing and returns false.
        if (isTargetAvailable() && mWebview.canGoBack()) {
            mWebview.goBack();
            refreshNav();
            return true;
        }
        return false;
    }

    @Override
    protected boolean actForward(ItemView v) {
        if (isTargetAvailable() && mWebview.canGoForward()) {
            mWebview.goForward();
            refreshNav();
            return true;
        }
        return false;
    }

    @Override
    protected boolean actRefresh(ItemView v) {
        if (isTargetAvailable()) {
            mWebview.reload();
            return true;
        }
        return false;
    }

    public void bindWebView(BrowserWebView webview) {
        // The page listener is registered only when the web view changes, so rebinding the same
        // one adds no second listener.
        if (mWebview != webview) {
            mWebview = webview;
            mWebview.addOnPageChangeStatusListener(pageListener);
        }
    }

    public void fitCutout(int cutoutPadding) {
        mCutoutPadding = cutoutPadding;
        // The constructor adds the spacer to mMainLayout, so the height applies at once. Negative
        // values become 0, and the requested value is stored either way.
        if (mCutoutView != null && mCutoutView.getParent() instanceof ViewGroup) {
            ViewGroup.LayoutParams lp = mCutoutView.getLayoutParams();
            lp.height = (cutoutPadding < 0) ? 0 : cutoutPadding;
            ((ViewGroup) mCutoutView.getParent()).updateViewLayout(mCutoutView, lp);
        }
    }

    protected abstract ViewGroup getContainerLayout();

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // History may have changed while detached, so nav state and the cutout height are
        // refreshed here.
        refreshNav();
        fitCutout(mCutoutPadding);
    }

    @Override
    public void updateConfig(ToolbarConfig config) {
        super.updateConfig(config);
        // backgroundColor must be a string that Color.parseColor accepts, or it throws.
        setBackgroundColor(Color.parseColor(config.backgroundColor));

        mContainLayout.removeAllViews();
        Context ctx = getContext();

        List<ItemConfig> originList = config.itemList;
        List<ItemView> tempList = new ArrayList(originList.size());

        int size = originList.size();
        int index = 0;
        while (index < size) {
            ItemView navigation;
            ItemConfig item = originList.get(index);
            ActionType type = ActionType.valueFrom(item.type);

            navigation = null;
            // a backward item directly followed by a forward item becomes one nav item
            if (type == ActionType.BACKWARD) {
                // For item types BACKWARD, FORWARD, TITLE, this yields two views: a NavItemView
                // and an ItemView, with index skipping past the forward entry. A BACKWARD not
                // followed by FORWARD, or a lone FORWARD, becomes a plain ItemView.
                int nextIndex = index + 1;
                ItemConfig forwardCfg = (nextIndex >= size) ? null : originList.get(nextIndex);
                if (forwardCfg != null && ActionType.valueFrom(forwardCfg.type) == ActionType
                        .FORWARD) {
                    navigation = new NavItemView(ctx, item, forwardCfg);
                    index = nextIndex;
                }
            }
            if (navigation == null) {
                ItemView itemView;
                boolean showTitle = item.titleConfig != null;
                // A title config's align must name an Align constant. Without a title config, the
                // title is hidden and CENTER is passed.
                Align align = showTitle ? Align.valueOf(item.titleConfig.align.toUpperCase(Locale.ROOT)) : Align.CENTER;
                itemView = new ItemView.Builder(ctx, item)
                        .setTitleAlign(align)
                        .showTitle(showTitle)
                        .showBackground(false)
                        .build();
                navigation = itemView;
            }

            // Only a TITLE item flagged useH5Title follows the page title, starting from the last
            // title seen.
            if (type == ActionType.TITLE && item.useH5Title) {
                mTitleView = navigation;
                mTitleView.setText(mTitleText);
            }

            if (!item.visible) {
                navigation.setVisibility(View.GONE);
            }

            navigation.setOnClickListener(WebViewToolbar.this);
            tempList.add(navigation);
            index++;
        }
        // The list is replaced only after every item is built, so subclasses see the complete new
        // list once this returns.
        itemViewList = new ArrayList<>(tempList);
        fitCutout(mCutoutPadding);
    }

    /**
     * this class is optional
     */
    public static class PageChangeListener implements BrowserWebView.PageChangeListener {
        /**
         * Every callback is empty, so listeners override only the events they need.
         */
        @Override
        public void onTitleChanged(String title) {
        }

        @Override
        public void onFinished(String url) {
        }

        @Override
        public void onError(String toString) {
        }

        @Override
        public void onStarted(String url) {
        }
    }
}
