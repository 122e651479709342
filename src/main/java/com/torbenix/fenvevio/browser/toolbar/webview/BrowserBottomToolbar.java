/*
 * Lays out the bottom toolbar's items in a FrameLayout, giving each item its own wrapper placed by
 * gravity and margins. The screen width, less 16dp padding on each side, is split into equal
 * slots: three in portrait and four in landscape. Left-aligned items fill slots from the left
 * edge, right-aligned items fill them from the right edge, and centred items sit in the middle.
 * The base class rebuilds the item views, so super.updateConfig must run before this layout pass.
 */
package com.torbenix.fenvevio.browser.toolbar.webview;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torbenix.fenvevio.browser.toolbar.config.Align;
import com.torbenix.fenvevio.browser.toolbar.config.ItemConfig;
import com.torbenix.fenvevio.browser.toolbar.config.ToolbarConfig;
import com.torbenix.fenvevio.browser.toolbar.view.ItemView;
import com.torbenix.fenvevio.browser.toolbar.view.NavItemView;
import com.torbenix.fenvevio.scan.qrcode.core.utils.DisplayUtil;

import java.util.Locale;

public class BrowserBottomToolbar extends WebViewToolbar {
    private static final int MAX_ITEM_SIZE_LANDSCAPE = 4;

    private static final int MAX_ITEM_SIZE_PORTRAIT = 3;

    public BrowserBottomToolbar(Context ctx, ToolbarConfig config) {
        super(ctx, config);
        setClickable(true);
        updateConfig(config);
    }

    @Override
    protected ViewGroup getContainerLayout() {
        return new FrameLayout(getContext());
    }

    @Override
    public void updateConfig(ToolbarConfig config) {
        super.updateConfig(config);
        Context ctx = getContext();

        final int padding = DisplayUtil.dip2px(ctx, 16);
        final int maxSize = DisplayUtil.isPortrait(ctx) ? MAX_ITEM_SIZE_PORTRAIT :
                MAX_ITEM_SIZE_LANDSCAPE;

        // For example, a 1080px-wide portrait screen at 3x density has 48px padding, so each slot
        // is (1080 - 96) / 3 = 328px.
        final int actionWidth = (int) (((float) DisplayUtil.getScreenWidth(ctx) -
                2 * padding) / maxSize);

        int leftCount = 0;
        int rightCount = 0;

        for (int i = 0; i < itemViewList.size(); i++) {
            ItemView view = itemViewList.get(i);
            ItemConfig itemConfig = view.getConfig();

            int width = actionWidth;
            int textWidth = FrameLayout.LayoutParams.WRAP_CONTENT;
            if (view instanceof NavItemView) {
                width = ((NavItemView) view).getMaxWidth();
                // A navigation item takes the smaller of its own maximum width and the slot width.
                // Its inner view gets that same width instead of wrapping its content.
                width = actionWidth > width ? width : actionWidth;
                textWidth = width;
            }

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);

            FrameLayout lf = new FrameLayout(ctx);
            // An empty align is written back into the item config as LEFT. Any other value must
            // name an Align constant once upper-cased, or valueOf throws.
            itemConfig.align = TextUtils.isEmpty(itemConfig.align) ? Align.LEFT.name() :
                    itemConfig.align;

            Align pos = Align.valueOf(itemConfig.align.toUpperCase(Locale.ROOT));
            switch (pos) {
                case RIGHT:
                    lp.gravity = Gravity.RIGHT;
                    // The nth right-aligned item sits n slots in from the right padding, so with a
                    // 328px slot and 48px padding the second one gets a 376px right margin.
                    lp.rightMargin = rightCount * actionWidth + padding;
                    rightCount++;
                    break;
                case CENTER:
                    lp.gravity = Gravity.CENTER;
                    break;
                case LEFT:
                default:
                    lp.gravity = Gravity.LEFT;
                    lp.leftMargin = leftCount * actionWidth + padding;
                    leftCount++;
                    break;
            }
            // This adds vertical centring. LEFT and RIGHT already contain the CENTER_HORIZONTAL
            // bit, so the chosen side is kept.
            lp.gravity |= Gravity.CENTER;
            FrameLayout.LayoutParams innerLp = new FrameLayout.LayoutParams(textWidth,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            // last item hugs the right edge, middle items are centered
            if (i == itemViewList.size() - 1) {
                innerLp.gravity = Gravity.RIGHT;
            } else if (i > 0) {
                innerLp.gravity = Gravity.CENTER;
            }
            lf.addView(view, innerLp);
            mContainLayout.addView(lf, lp);
        }
    }
}
