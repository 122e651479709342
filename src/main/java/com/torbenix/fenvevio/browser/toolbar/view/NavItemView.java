/*
 * A single toolbar item that holds a back button and a forward button side by side. It skips the
 * normal ItemView setup by passing a null config, then adopts the back config as its own. Both
 * inner buttons are built without background or title. Clicks and enabled state go to each inner
 * button separately.
 */
package com.torbenix.fenvevio.browser.toolbar.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.torbenix.fenvevio.browser.toolbar.config.ItemConfig;
import com.torbenix.fenvevio.scan.qrcode.core.utils.DisplayUtil;

public class NavItemView extends ItemView {
    private ItemView mForwardView;
    private ItemView mBackView;
    private int maxWidth = 0;

    public NavItemView(Context context, ItemConfig backConfig, ItemConfig forwardConfig) {
        super(context, null);
        // Set after super, so getActionType on the container reports the back config's type.
        this.mConfig = backConfig;
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        mBackView = new Builder(context, backConfig).showBackground(false).showTitle(false).build();
        mForwardView = new Builder(context, forwardConfig).showBackground(false).showTitle(false).build();
        LayoutParams back = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LayoutParams forward = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        back.gravity = Gravity.LEFT;
        forward.gravity = Gravity.RIGHT;
        // Both inner buttons share the FrameLayout, one pinned left and one pinned right.
        addView(mBackView, back);
        addView(mForwardView, forward);

        // 100 dp, converted to pixels and exposed through getMaxWidth. It is not applied to this
        // view's own layout here.
        maxWidth = DisplayUtil.dip2px(context, 100);
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public void setEnabled(boolean back, boolean forward) {
        mBackView.setEnabled(back);
        mForwardView.setEnabled(forward);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        mBackView.setOnClickListener(l);
        mForwardView.setOnClickListener(l);
    }

}
