/*
 * Arranges the top toolbar's items in a RelativeLayout with three zones: a horizontal row pinned
 * to the left edge, another pinned to the right edge, and a centre area between them. Each item
 * goes to a zone by its align value, in list order. The left and right rows are created on first
 * use and given fixed ids so centred items can be placed relative to them. Every centred item
 * shares one set of layout params, whose side rules are rewritten when a row appears after them.
 */
package com.torbenix.fenvevio.browser.toolbar.webview;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torbenix.fenvevio.R;
import com.torbenix.fenvevio.browser.toolbar.config.Align;
import com.torbenix.fenvevio.browser.toolbar.config.ItemConfig;
import com.torbenix.fenvevio.browser.toolbar.config.ToolbarConfig;
import com.torbenix.fenvevio.browser.toolbar.view.ItemView;
import com.torbenix.fenvevio.scan.qrcode.core.utils.DisplayUtil;

import java.util.Locale;

public class BrowserTopToolbar extends WebViewToolbar {

    public BrowserTopToolbar(Context ctx, ToolbarConfig config) {
        super(ctx, config);
        updateConfig(config);
    }

    @Override
    protected ViewGroup getContainerLayout() {
        return new RelativeLayout(getContext());
    }

    @Override
    public void updateConfig(ToolbarConfig config) {
        super.updateConfig(config);
        Context ctx = getContext();

        // These start as null on each update because the base class has just removed every child
        // of mContainLayout, so the rows are rebuilt from scratch.
        LinearLayout leftLayout = null;
        LinearLayout rightLayout = null;
        RelativeLayout.LayoutParams centerParams = null;

        for (int i = 0; i < itemViewList.size(); i++) {
            ItemView view = itemViewList.get(i);
            ItemConfig itemConfig = view.getConfig();

            // An empty align becomes LEFT and is stored back into the item config. Other values
            // must name an Align constant once upper-cased, or valueOf throws.
            itemConfig.align = TextUtils.isEmpty(itemConfig.align) ? Align.LEFT.name() :
                    itemConfig.align;
            Align pos = Align.valueOf(itemConfig.align.toUpperCase(Locale.ROOT));
            switch (pos) {
                case RIGHT: {
                    if (rightLayout == null) {
                        rightLayout = new LinearLayout(ctx);
                        rightLayout.setOrientation(LinearLayout.HORIZONTAL);
                        rightLayout.setId(R.id.wv_toolbar_right_layout);
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup
                                .LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                        mContainLayout.addView(rightLayout, lp);

                        // A centred item seen before the first right item was pinned to the
                        // parent's right edge. Passing 0 removes that rule, and LEFT_OF the new
                        // row replaces it. Layout is then requested so the change takes effect.
                        if (centerParams != null) {
                            centerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                            centerParams.addRule(RelativeLayout.LEFT_OF, R.id.wv_toolbar_right_layout);
                            mContainLayout.requestLayout();
                            mContainLayout.invalidate();
                        }
                    }

                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    // alignPadding is in dp, and each right item gets its own value as its right
                    // margin.
                    lp.rightMargin = DisplayUtil.dip2px(getContext(), itemConfig.alignPadding);
                    lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                    rightLayout.addView(view, lp);

                    break;
                }

                case CENTER: {
                    // These params are built once per update and passed to every centred view, so
                    // all centred items share the same rules and the same space.
                    if (centerParams == null) {
                        centerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        centerParams.addRule(RelativeLayout.CENTER_VERTICAL);
                        // Each horizontal bound is the neighbouring row if it exists so far,
                        // otherwise the parent edge.
                        centerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

                        if (leftLayout != null) {
                            centerParams.addRule(RelativeLayout.RIGHT_OF, R.id.wv_toolbar_left_layout);
                        } else {
                            centerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        }

                        if (rightLayout != null) {
                            centerParams.addRule(RelativeLayout.LEFT_OF, R.id.wv_toolbar_right_layout);
                        } else {
                            centerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        }
                    }
                    mContainLayout.addView(view, centerParams);
                    break;
                }

                case LEFT:
                default: {
                    if (leftLayout == null) {
                        leftLayout = new LinearLayout(ctx);
                        leftLayout.setOrientation(LinearLayout.HORIZONTAL);
                        leftLayout.setId(R.id.wv_toolbar_left_layout);

                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                        mContainLayout.addView(leftLayout, lp);

                        // Mirrors the right-side case: a centred item placed before any left item
                        // loses ALIGN_PARENT_LEFT and moves to the right of the new row.
                        if (centerParams != null) {
                            centerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                            centerParams.addRule(RelativeLayout.RIGHT_OF, R.id.wv_toolbar_left_layout);
                            mContainLayout.requestLayout();
                            mContainLayout.invalidate();
                        }
                    }

                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.leftMargin = DisplayUtil.dip2px(getContext(), itemConfig.alignPadding);
                    lp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                    leftLayout.addView(view, lp);
                    break;
                }
            }
        }
    }
}
