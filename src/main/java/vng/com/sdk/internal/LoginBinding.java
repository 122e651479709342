/*
 * Finds the ZingID login form's back, forgot, login and register buttons and its account and
 * password fields under a root view, and holds them in final fields. The inflate methods build the
 * layout and hand its root to bind. bind either returns a complete binding or throws, naming the
 * first view that is absent.
 */
package vng.com.sdk.internal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vng.com.sdk.R;

/** View binding of R.layout.sdk_fragment_zing_login, the ZingID login form. */
public final class LoginBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView btnBack;
  public final TextView btnForgot;
  public final Button btnLogin;
  public final Button btnRegister;
  public final EditText txtAccount;
  public final EditText txtPassword;

  /**
   * The constructor is private, so a binding only exists after bind has found every view.
   */
  private LoginBinding(LinearLayout rootView, TextView btnBack, TextView btnForgot, Button btnLogin, Button btnRegister, EditText txtAccount, EditText txtPassword) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnForgot = btnForgot;
    this.btnLogin = btnLogin;
    this.btnRegister = btnRegister;
    this.txtAccount = txtAccount;
    this.txtPassword = txtPassword;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static LoginBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attachToRoot false and adding the root by hand means bind always receives the
   * layout's own root. If attachToParent is true with a null parent, the call fails at addView.
   */
  public static LoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sdk_fragment_zing_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws a NullPointerException naming the first view that the layout lacks. */
  public static LoginBinding bind(View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the view that was not
    // found. The block's only normal exit is the return.
    missingId: {
      id = R.id.btnBack;
      TextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }
      id = R.id.btnForgot;
      TextView btnForgot = ViewBindings.findChildViewById(rootView, id);
      if (btnForgot == null) {
        break missingId;
      }
      id = R.id.btnLogin;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }
      id = R.id.btnRegister;
      Button btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }
      id = R.id.txtAccount;
      EditText txtAccount = ViewBindings.findChildViewById(rootView, id);
      if (txtAccount == null) {
        break missingId;
      }
      id = R.id.txtPassword;
      EditText txtPassword = ViewBindings.findChildViewById(rootView, id);
      if (txtPassword == null) {
        break missingId;
      }
      return new LoginBinding((LinearLayout) rootView, btnBack, btnForgot, btnLogin, btnRegister, txtAccount, txtPassword);
    }
    // The resource name of the missing id goes into the message, so a missing login button is
    // reported by a name ending in id/btnLogin.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
