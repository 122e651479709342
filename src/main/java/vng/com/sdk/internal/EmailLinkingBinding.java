/*
 * Binds the email secure-account form: inflate builds R.layout.sdk_fragment_email_linking, and
 * bind finds its cancel entry, continue button and the email, password and retype fields, or
 * throws. DialogScreen reads the three fields' text when continue is clicked and closes the form
 * on cancel.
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

/** View binding of R.layout.sdk_fragment_email_linking, the email secure-account form. */
public final class EmailLinkingBinding implements ViewBinding {
  /**
   * bind casts the inflated root to LinearLayout, so a layout with another root type fails with a
   * ClassCastException.
   */
  private final LinearLayout rootView;

  /**
   * Bound as a TextView, not a Button; DialogScreen gives it a click listener that closes the
   * form.
   */
  public final TextView btnCancel;
  public final Button btnContinue;
  public final EditText txtEmail;
  public final EditText txtPassword;
  public final EditText txtRePassword;

  private EmailLinkingBinding(LinearLayout rootView, TextView btnCancel, Button btnContinue, EditText txtEmail, EditText txtPassword, EditText txtRePassword) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnContinue = btnContinue;
    this.txtEmail = txtEmail;
    this.txtPassword = txtPassword;
    this.txtRePassword = txtRePassword;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static EmailLinkingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static EmailLinkingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; a given parent then only supplies the root's layout params, and
    // attaching with a null parent fails at addView.
    View root = inflater.inflate(R.layout.sdk_fragment_email_linking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws a NullPointerException naming the first view that the layout lacks. */
  public static EmailLinkingBinding bind(View rootView) {
    int id;
    // Lookups run in field order, and the first null breaks out with id still naming that view;
    // for example a layout that has btnCancel, btnContinue and txtEmail but lacks txtPassword
    // reports txtPassword.
    missingId: {
      id = R.id.btnCancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }
      id = R.id.btnContinue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }
      id = R.id.txtEmail;
      EditText txtEmail = ViewBindings.findChildViewById(rootView, id);
      if (txtEmail == null) {
        break missingId;
      }
      id = R.id.txtPassword;
      EditText txtPassword = ViewBindings.findChildViewById(rootView, id);
      if (txtPassword == null) {
        break missingId;
      }
      id = R.id.txtRePassword;
      EditText txtRePassword = ViewBindings.findChildViewById(rootView, id);
      if (txtRePassword == null) {
        break missingId;
      }
      return new EmailLinkingBinding((LinearLayout) rootView, btnCancel, btnContinue, txtEmail, txtPassword, txtRePassword);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
