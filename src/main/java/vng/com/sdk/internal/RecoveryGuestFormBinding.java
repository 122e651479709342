/*
 * Gives typed access to the views of the guest account recovery form: email and password fields,
 * an agree button, a back control and a forgot label. Either inflate method builds the view tree
 * and hands its root to bind. bind returns the binding only when every child is found by id.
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

/** View binding of R.layout.sdk_recovery_guest_form, the guest account recovery form. */
public final class RecoveryGuestFormBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so a layout with another root type fails with a
   * ClassCastException.
   */
  private final LinearLayout rootView;

  public final Button btnAgree;
  /**
   * A TextView here, where the protection form's back control is a LinearLayout.
   */
  public final TextView btnBack;
  public final TextView lblForgot;
  public final EditText txtEmail;
  public final EditText txtPassword;

  private RecoveryGuestFormBinding(LinearLayout rootView, Button btnAgree, TextView btnBack, TextView lblForgot, EditText txtEmail, EditText txtPassword) {
    this.rootView = rootView;
    this.btnAgree = btnAgree;
    this.btnBack = btnBack;
    this.lblForgot = lblForgot;
    this.txtEmail = txtEmail;
    this.txtPassword = txtPassword;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static RecoveryGuestFormBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent with a null parent throws a NullPointerException at addView. The inflater gets
   * false so that root, and not the parent, is returned.
   */
  public static RecoveryGuestFormBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sdk_recovery_guest_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws a NullPointerException naming the first view that the layout lacks. */
  public static RecoveryGuestFormBinding bind(View rootView) {
    // Keeps the id of the current lookup so that the exception below names the missing view.
    int id;
    missingId: {
      id = R.id.btnAgree;
      Button btnAgree = ViewBindings.findChildViewById(rootView, id);
      if (btnAgree == null) {
        break missingId;
      }
      id = R.id.btnBack;
      TextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }
      id = R.id.lblForgot;
      TextView lblForgot = ViewBindings.findChildViewById(rootView, id);
      if (lblForgot == null) {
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
      // All five views were found.
      return new RecoveryGuestFormBinding((LinearLayout) rootView, btnAgree, btnBack, lblForgot, txtEmail, txtPassword);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
