/*
 * Binds the email login form: inflate builds R.layout.sdk_fragment_email_login unattached, and
 * bind finds the back and forgot entries, the login and register buttons and the email and
 * password fields, throwing as soon as one is absent. Callers reach these six views through the
 * public fields and the root through getRoot.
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

/** View binding of R.layout.sdk_fragment_email_login, the email login form. */
public final class EmailLoginBinding implements ViewBinding {
  /**
   * bind casts the inflated root to LinearLayout, so a layout with another root type fails with a
   * ClassCastException.
   */
  private final LinearLayout rootView;

  /**
   * Back and forgot are bound as TextView, login and register as Button; a view of an incompatible
   * type in the layout makes bind's assignment throw a ClassCastException.
   */
  public final TextView btnBack;
  public final TextView btnForgot;
  public final Button btnLogin;
  public final Button btnRegister;
  public final EditText edtEmail;
  public final EditText edtPassword;

  private EmailLoginBinding(LinearLayout rootView, TextView btnBack, TextView btnForgot, Button btnLogin, Button btnRegister, EditText edtEmail, EditText edtPassword) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnForgot = btnForgot;
    this.btnLogin = btnLogin;
    this.btnRegister = btnRegister;
    this.edtEmail = edtEmail;
    this.edtPassword = edtPassword;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static EmailLoginBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static EmailLoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; a given parent then only supplies the root's layout params, and
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.sdk_fragment_email_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws a NullPointerException naming the first view that the layout lacks. */
  public static EmailLoginBinding bind(View rootView) {
    int id;
    // Six lookups in field order; the first one that fails breaks out with id on it, so with
    // edtEmail missing the message names edtEmail even if edtPassword is missing too.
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
      id = R.id.edtEmail;
      EditText edtEmail = ViewBindings.findChildViewById(rootView, id);
      if (edtEmail == null) {
        break missingId;
      }
      id = R.id.edtPassword;
      EditText edtPassword = ViewBindings.findChildViewById(rootView, id);
      if (edtPassword == null) {
        break missingId;
      }
      return new EmailLoginBinding((LinearLayout) rootView, btnBack, btnForgot, btnLogin, btnRegister, edtEmail, edtPassword);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
