/*
 * A toolbar button made from an ItemConfig. A circular background layout holds a centred icon, and
 * an optional title TextView is placed around it. The constructor builds the icon from the
 * config's icon settings. The Builder then decides whether the background and title appear and
 * where the title sits. setEnabled tints the icon with the configured colour or grey. The item's
 * action type comes from the config's type string.
 */
package com.torbenix.fenvevio.browser.toolbar.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbenix.fenvevio.androidcompact.EjoyDrawableCompat;
import com.torbenix.fenvevio.browser.toolbar.config.ActionType;
import com.torbenix.fenvevio.browser.toolbar.config.Align;
import com.torbenix.fenvevio.browser.toolbar.config.ItemConfig;
import com.torbenix.fenvevio.scan.qrcode.core.utils.DisplayUtil;

public class ItemView extends FrameLayout {

    protected ItemConfig mConfig;
    private TextView mTextView;
    /**
     * A static drawable shared by every ItemView. Changing it restyles the background of all
     * items.
     */
    private static GradientDrawable sBgDrawable = new GradientDrawable();

    static {
        sBgDrawable.setShape(GradientDrawable.OVAL);
        sBgDrawable.setColor(Color.parseColor("#E7E7E7"));
    }

    private FrameLayout mBgLayout;
    private ImageView mIconView;
    private Align mTextAlign;
    private Drawable mIconDrawable;


    public ItemView(Context context, ItemConfig config) {
        super(context);
        // With a null config no child views are created and mConfig stays null. NavItemView relies
        // on this to lay out its own children. Builder calls on such an item would hit the null
        // child views.
        if (config == null) {
            return;
        }
        mBgLayout = new FrameLayout(getContext());
        mIconView = new ImageView(getContext());
        addView(mBgLayout, new LinearLayout.LayoutParams(-2, -2));
        // Sizes are in dp. A missing icon config gives a 0×0 icon.
        int iconWidth = DisplayUtil.dip2px(getContext(), config.iconConfig != null ? config.iconConfig.width : 0);
        int iconHeight = DisplayUtil.dip2px(getContext(), config.iconConfig != null ? config.iconConfig.height : 0);
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(iconWidth, iconHeight);
        fl.gravity = Gravity.CENTER;
        mBgLayout.addView(mIconView, fl);
        updateConfig(config);
    }

    /**
     * The resource name is "wv_toolbar_" + src. For example, src "back" looks up drawable
     * wv_toolbar_back. getIdentifier returns 0 when no such drawable exists, which yields null.
     */
    private Drawable findIcon(String src) {
        if (TextUtils.isEmpty(src)) {
            return null;
        }
        int res = getContext().getResources().getIdentifier("wv_toolbar_" + src, "drawable", getContext().getPackageName());
        if (res > 0) {
            return getResources().getDrawable(res);
        }
        return null;
    }

    private void setTextAlign(Align align) {
        // The alignment is stored even before a title exists, so a later showText can apply it.
        mTextAlign = align;
        if (mConfig.titleConfig == null || mTextView == null) {
            return;
        }
        // Uses the icon's pixel size as the margin. For example, a 39 dp icon at density 2 is 78
        // px. BOTTOM gives topMargin 78 with horizontal centring, and RIGHT gives leftMargin 78
        // with vertical centring. TOP and LEFT add no margin.
        ViewGroup.LayoutParams vl = mIconView.getLayoutParams();
        int gravity = Gravity.CENTER;
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(-2, -2);
        // Case fall-through is on purpose. BOTTOM, CENTER and null push the text down by the icon
        // height and centre it horizontally. RIGHT shifts it by the icon width and centres it
        // vertically. A null align is treated as BOTTOM.
        switch (align != null ? align : Align.BOTTOM) {
            default:
                fl.topMargin = vl.height;
            case TOP:
                gravity = Gravity.CENTER_HORIZONTAL;
                break;
            case RIGHT:
                fl.leftMargin = vl.width;
            case LEFT:
                gravity = Gravity.CENTER_VERTICAL;
                break;
        }
        fl.gravity = gravity;
        // If the title is already attached, it is repositioned rather than added again.
        if (mTextView.getParent() != null) {
            updateViewLayout(mTextView, fl);
        } else {
            addView(mTextView, fl);
        }
    }

    /**
     * When shown, the background is a 44 dp grey circle. When hidden, the layout wraps its content
     * and has no background.
     */
    private void showBackground(boolean show) {
        int bgSize = -2;
        if (show) {
            bgSize = DisplayUtil.dip2px(getContext(), 44);
            mBgLayout.setBackgroundDrawable(sBgDrawable);
        } else {
            mBgLayout.setBackgroundDrawable(null);
        }
        // The cast holds because FrameLayout converted the LinearLayout params from the
        // constructor into its own params type when the view was added.
        FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) mBgLayout.getLayoutParams();
        fl.width = fl.height = bgSize;
        updateViewLayout(mBgLayout, fl);
    }

    private void showText(boolean show) {
        if (show && mConfig.titleConfig != null) {
            // A single TextView is created lazily and then reused. Hiding it later keeps the
            // instance.
            mTextView = mTextView == null ? new TextView(getContext()) : mTextView;
            mTextView.setText(mConfig.titleConfig.text);
            mTextView.setVisibility(View.VISIBLE);
            mTextView.setGravity(Gravity.CENTER);
            mTextView.setSingleLine(true);
            mTextView.setTypeface(Typeface.defaultFromStyle(mConfig.titleConfig.isBold ? Typeface.BOLD : Typeface.NORMAL));
            // An empty colour falls back to black. A malformed colour string throws from
            // Color.parseColor.
            mTextView.setTextColor(Color.parseColor(TextUtils.isEmpty(mConfig.titleConfig.textColor) ? "#000000" : mConfig.titleConfig.textColor));
            mTextView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mConfig.titleConfig.textSize > 0 ? mConfig.titleConfig.textSize : 13);
            // Until an alignment is set, mTextAlign is null, which setTextAlign treats as
            // BOTTOM.
            setTextAlign(mTextAlign);
        } else if (mTextView != null) {
            // Without a title config, even a show request only hides an existing title.
            mTextView.setVisibility(GONE);
        }
    }

    private void updateConfig(ItemConfig config) {
        mConfig = config;
        // Without an icon config, src is "", and findIcon returns null for it.
        mIconDrawable = findIcon(mConfig.iconConfig != null ? mConfig.iconConfig.iconSrc : "");
        // A found drawable means iconConfig was non-null, which setEnabled depends on when it
        // reads the icon colour. Calling setEnabled(true) here applies the configured tint.
        if (mIconDrawable != null) {
            mIconView.setImageDrawable(mIconDrawable);
            setEnabled(true);
        } else {
            // With no icon, no tint is ever applied, and the view keeps its default enabled state.
            mIconView.setVisibility(GONE);
        }
    }

    public ActionType getActionType() {
        if (mConfig == null) {
            // An item built without a config reports SPACE, which no toolbar handles.
            return ActionType.SPACE;
        }
        return ActionType.valueFrom(mConfig.type);
    }

    public ItemConfig getConfig() {
        return mConfig;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Items without an icon only change the enabled flag. Grey marks a disabled icon.
        if (mIconDrawable != null) {
            ColorStateList csl = ColorStateList.valueOf(enabled ? mConfig.iconConfig.getIconColor() : Color.GRAY);
            EjoyDrawableCompat.tintDrawable(mIconDrawable, csl);
        }
    }

    public void setText(String text) {
        // Does nothing if no title was ever shown, or if the text is null or empty.
        if (mTextView != null && !TextUtils.isEmpty(text)) {
            mTextView.setText(text);
        }
    }


    /**
     * Builds an ItemView from a config in one chain. Title alignment can be set before or after
     * showTitle, because setTextAlign records the value and showText applies it.
     */
    public static class Builder {
        private final ItemView itemView;

        public Builder(Context context, ItemConfig config) {
            itemView = new ItemView(context, config);
        }

        public Builder setTitleAlign(Align align) {
            itemView.setTextAlign(align);
            return this;
        }

        public Builder showBackground(boolean bgVisible) {
            itemView.showBackground(bgVisible);
            return this;
        }

        public Builder showTitle(boolean visible) {
            itemView.showText(visible);
            return this;
        }

        public ItemView build() {
            return itemView;
        }
    }

}
