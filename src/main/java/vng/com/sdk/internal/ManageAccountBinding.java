/*
 * Wraps the inflated guest account layout and holds its root, its background and three controls by
 * type, so the screen can reach them as fields. inflate creates the view tree, and bind looks up
 * the four children in order: sdkLayoutBackground, btnBindAccount, btnContinuePlaying,
 * btnSwitchAccount. A layout that lacks any of them stops at the first gap with an exception
 * naming that view.
 */
package vng.com.sdk.internal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vng.com.sdk.R;
import vng.com.sdk.internal.core.ui.views.SDKLayoutBackground;

/** View binding of R.layout.sdk_fragment_manage_account, the guest account screen. */
public final class ManageAccountBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * Bound from R.id.sdkLayoutBackground, so the field name differs from the id.
   */
  public final SDKLayoutBackground background;
  public final Button btnBindAccount;
  public final Button btnContinuePlaying;
  /**
   * Typed as TextView even though its id begins with btn, so the layout may put any TextView
   * there.
   */
  public final TextView btnSwitchAccount;

  private ManageAccountBinding(LinearLayout rootView, SDKLayoutBackground background, Button btnBindAccount, Button btnContinuePlaying, TextView btnSwitchAccount) {
    this.rootView = rootView;
    this.background = background;
    this.btnBindAccount = btnBindAccount;
    this.btnContinuePlaying = btnContinuePlaying;
    this.btnSwitchAccount = btnSwitchAccount;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ManageAccountBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ManageAccountBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, a null parent fails at addView below.
    View root = inflater.inflate(R.layout.sdk_fragment_manage_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws a NullPointerException naming the first view that the layout lacks. */
  public static ManageAccountBinding bind(View rootView) {
    int id;
    // Each null lookup breaks to the throw with id naming the missing view, and the views after it
    // are not looked up.
    missingId: {
      id = R.id.sdkLayoutBackground;
      SDKLayoutBackground background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }
      id = R.id.btnBindAccount;
      Button btnBindAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnBindAccount == null) {
        break missingId;
      }
      id = R.id.btnContinuePlaying;
      Button btnContinuePlaying = ViewBindings.findChildViewById(rootView, id);
      if (btnContinuePlaying == null) {
        break missingId;
      }
      id = R.id.btnSwitchAccount;
      TextView btnSwitchAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchAccount == null) {
        break missingId;
      }
      return new ManageAccountBinding((LinearLayout) rootView, background, btnBindAccount, btnContinuePlaying, btnSwitchAccount);
    }
    // getResourceName returns the full resource name, so the message shows the package, type and
    // entry of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
