/*
 * Minimal navigation bar: a horizontal, vertically centred row that holds only a 20dp close icon
 * and ignores titles. The icon is created the first time it is shown. The click listener is stored
 * so that an icon created later still gets it.
 */
package com.torbenix.fenvevio.browser;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torbenix.fenvevio.R;

public class BrowserCompactNavbar extends LinearLayout implements BrowserNavbar {
  private OnClickListener onClickListener;
  /**
   * Stays null until showCloseBtn(true) first runs.
   */
  private ImageView closeButton = null;

  public BrowserCompactNavbar(Activity att, BrowserOption option) {
    super(att);
    initSelf();
    showCloseBtn(option == null || !option.hideCloseBtn);
  }

  private void initCloseButton() {
    closeButton = new ImageView(getContext());
    closeButton.setImageResource(R.drawable.fenvevio_webview_close);
    closeButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
    // The width and height given to addView replace the WRAP_CONTENT params set above, making the
    // icon a 20dp square.
    int closeIconSize = BrowserUtils.dp2px(getContext(), 20);
    addView(closeButton, closeIconSize, closeIconSize);
  }

  private void initSelf() {
    setOrientation(HORIZONTAL);
    setGravity(android.view.Gravity.CENTER_VERTICAL);
  }

  @Override
  public void setOnCloseButtonClickListener(OnClickListener l) {
    // Kept so an icon created later by showCloseBtn gets the same listener, whatever the call
    // order.
    onClickListener = l;
    if (closeButton != null) {
      closeButton.setOnClickListener(onClickListener);
    }
  }

  @Override
  public void setTitle(String title) {
  }

  @Override
  public void showCloseBtn(boolean show) {
    if (show) {
      if (closeButton == null) {
        initCloseButton();
        closeButton.setOnClickListener(onClickListener);
      }
      closeButton.setVisibility(VISIBLE);
    } else {
      // Hiding before the icon exists does nothing and creates no view.
      if (closeButton == null) {
        return;
      } else {
        closeButton.setVisibility(GONE);
      }
    }
  }
}
