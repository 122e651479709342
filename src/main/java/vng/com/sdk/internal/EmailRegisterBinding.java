/*
 * Binds the email sign-up form: inflate builds R.layout.sdk_fragment_email_register, and bind
 * finds the back entry, the register button and the email, password and retype fields, throwing as
 * soon as one is missing. Callers reach these five views through the public fields and the root
 * through getRoot.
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

/** View binding of R.layout.sdk_fragment_email_register, the email sign-up form. */
public final class EmailRegisterBinding implements ViewBinding {
  /**
   * bind casts the inflated root to LinearLayout, so a layout with another root type fails with a
   * ClassCastException.
   */
  private final LinearLayout rootView;

  public final TextView btnBack;
  public final Button btnRegister;
  /**
   * Holds the view with id editEmail; the two password fields use the ids edtPassword and
   * edtRePassword.
   */
  public final EditText editEmail;
  public final EditText edtPassword;
  public final EditText edtRePassword;

  private EmailRegisterBinding(LinearLayout rootView, TextView btnBack, Button btnRegister, EditText editEmail, EditText edtPassword, EditText edtRePassword) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnRegister = btnRegister;
    this.editEmail = editEmail;
    this.edtPassword = edtPassword;
    this.edtRePassword = edtRePassword;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static EmailRegisterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static EmailRegisterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; a given parent then only supplies the root's layout params, and
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.sdk_fragment_email_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws a NullPointerException naming the first view that the layout lacks. */
  public static EmailRegisterBinding bind(View rootView) {
    int id;
    // Lookups run in field order and stop at the first miss; for example if only btnBack is found,
    // the break happens at btnRegister and the message is the fixed prefix followed by that id's
    // package-qualified resource name.
    missingId: {
      id = R.id.btnBack;
      TextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }
      id = R.id.btnRegister;
      Button btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }
      id = R.id.editEmail;
      EditText editEmail = ViewBindings.findChildViewById(rootView, id);
      if (editEmail == null) {
        break missingId;
      }
      id = R.id.edtPassword;
      EditText edtPassword = ViewBindings.findChildViewById(rootView, id);
      if (edtPassword == null) {
        break missingId;
      }
      id = R.id.edtRePassword;
      EditText edtRePassword = ViewBindings.findChildViewById(rootView, id);
      if (edtRePassword == null) {
        break missingId;
      }
      return new EmailRegisterBinding((LinearLayout) rootView, btnBack, btnRegister, editEmail, edtPassword, edtRePassword);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
