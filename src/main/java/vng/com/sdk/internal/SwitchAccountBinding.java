/*
 * Gives the switch-account warning layout's root LinearLayout and its four required child views to
 * callers as fields: two buttons, a checkbox and an SDKLayoutBackground. The inflate methods
 * inflate the layout unattached, attach the root to parent only when asked, and then hand it to
 * bind. bind finds the views by id in declaration order and builds the binding only when every one
 * is present. Otherwise it throws a NullPointerException naming the first missing id, so a layout
 * lacking both buttons reports only btnSwitchAccountPrimary.
 */
package vng.com.sdk.internal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vng.com.sdk.R;
import vng.com.sdk.internal.core.ui.views.SDKLayoutBackground;

/** View binding of R.layout.sdk_fragment_switch_account, the switch-account warning. */
public final class SwitchAccountBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final Button btnSwitchAccountPrimary;
  public final Button btnSwitchAccountSecondary;
  public final CheckBox rbUnderstand;
  public final SDKLayoutBackground sdkLayoutBackground;

  private SwitchAccountBinding(LinearLayout rootView, Button btnSwitchAccountPrimary, Button btnSwitchAccountSecondary, CheckBox rbUnderstand, SDKLayoutBackground sdkLayoutBackground) {
    this.rootView = rootView;
    this.btnSwitchAccountPrimary = btnSwitchAccountPrimary;
    this.btnSwitchAccountSecondary = btnSwitchAccountSecondary;
    this.rbUnderstand = rbUnderstand;
    this.sdkLayoutBackground = sdkLayoutBackground;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static SwitchAccountBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SwitchAccountBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning this layout's root rather than parent, which bind requires.
    // Attachment follows in a separate step.
    View root = inflater.inflate(R.layout.sdk_fragment_switch_account, parent, false);
    if (attachToParent) {
      // Reached only with attachToParent true, which requires a non-null parent. The
      // single-argument inflate passes null and false.
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws a NullPointerException naming the first view that the layout lacks. */
  public static SwitchAccountBinding bind(View rootView) {
    int id;
    // Each lookup sets id before searching, so breaking out of this block leaves id naming the
    // view that was not found.
    missingId: {
      id = R.id.btnSwitchAccountPrimary;
      Button btnSwitchAccountPrimary = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchAccountPrimary == null) {
        break missingId;
      }
      id = R.id.btnSwitchAccountSecondary;
      Button btnSwitchAccountSecondary = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchAccountSecondary == null) {
        break missingId;
      }
      id = R.id.rbUnderstand;
      CheckBox rbUnderstand = ViewBindings.findChildViewById(rootView, id);
      if (rbUnderstand == null) {
        break missingId;
      }
      id = R.id.sdkLayoutBackground;
      // findChildViewById searches rootView's descendants by id. The result is typed by the
      // declared variable, so a view of another class under this id fails with a
      // ClassCastException rather than the missing-view error.
      SDKLayoutBackground sdkLayoutBackground = ViewBindings.findChildViewById(rootView, id);
      if (sdkLayoutBackground == null) {
        break missingId;
      }
      // The root is cast unchecked to LinearLayout. A different root type throws
      // ClassCastException, not the missing-view NullPointerException.
      return new SwitchAccountBinding((LinearLayout) rootView, btnSwitchAccountPrimary, btnSwitchAccountSecondary, rbUnderstand, sdkLayoutBackground);
    }
    // Reached only through a break, so id is always one of the four ids above and getResourceName
    // resolves it to its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
