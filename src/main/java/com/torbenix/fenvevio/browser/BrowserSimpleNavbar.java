/*
 * Navigation bar with a white background: a title on the left that fills the free width and is cut
 * with an ellipsis, and a text "x" close button on the right. The title is added in the
 * constructor before the close button is created, so the button always comes after it. The button
 * is created the first time it is shown. The click listener is stored so that a button created
 * later still gets it.
 */
package com.torbenix.fenvevio.browser;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BrowserSimpleNavbar extends LinearLayout implements BrowserNavbar {
  private OnClickListener onClickListener;
  /**
   * Stays null until showCloseBtn(true) first runs.
   */
  private TextView closeButton;
  private TextView titleLabel;

  public BrowserSimpleNavbar(Activity att, BrowserOption option) {
    super(att);
    initSelf();
    initTitleTextView();
    showCloseBtn(option == null || !option.hideCloseBtn);
  }

  private void initCloseButton() {
    // sp2px already gives pixels, so setTextSize is given the value in pixel units.
    int fontSize = BrowserUtils.sp2px(getContext(), 14);
    closeButton = new TextView(getContext());
    // Weight 0 keeps the button at its text width, while the title's weight 1 takes the rest of
    // the row.
    android.widget.LinearLayout.LayoutParams closeButtonLayout =
        new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0f);
    closeButton.setLayoutParams(closeButtonLayout);
    closeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
    closeButton.setText("x");
    closeButton.setGravity(android.view.Gravity.CENTER);
    // Appended after the title, so it sits at the right end of the row.
    addView(closeButton);
  }

  private void initSelf() {
    setBackgroundColor(Color.WHITE);
    setOrientation(HORIZONTAL);
    setGravity(android.view.Gravity.CENTER_VERTICAL);
    int padding = BrowserUtils.dp2px(getContext(), 4);
    // Gives 4dp top and bottom padding and 8dp left and right.
    this.setPadding(padding * 2, padding, padding * 2, padding);
  }

  private void initTitleTextView() {
    // 8sp converted to pixels, matching the pixel unit passed to setTextSize below.
    int fontSize = BrowserUtils.sp2px(getContext(), 8);
    titleLabel = new TextView(getContext());
    titleLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
    android.widget.LinearLayout.LayoutParams titleLabelLayout =
        new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
    titleLabel.setLayoutParams(titleLabelLayout);
    titleLabel.setEllipsize(TextUtils.TruncateAt.END);
    titleLabel.setGravity(android.view.Gravity.LEFT | android.view.Gravity.CENTER_VERTICAL);
    titleLabel.setText("");
    addView(titleLabel);
  }

  @Override
  public void setOnCloseButtonClickListener(OnClickListener l) {
    onClickListener = l;
    if (closeButton != null) {
      closeButton.setOnClickListener(onClickListener);
    }
  }

  @Override
  public void setTitle(String title) {
    // titleLabel is created in the constructor, so it is never null here.
    titleLabel.setText(title);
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
      // Hiding before the button exists does nothing and creates no view.
      if (closeButton == null) {
        return;
      } else {
        closeButton.setVisibility(GONE);
      }
    }
  }
}
