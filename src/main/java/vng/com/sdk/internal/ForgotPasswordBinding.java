/*
 * Wraps the guest forgot-password layout: a LinearLayout root holding the agree button, the back
 * text view and the email field. Both inflate overloads inflate the layout and pass its root to
 * bind. bind resolves btnAgree, btnBack and txtEmail in that order and either returns a binding
 * with all three or throws.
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

/** View binding of R.layout.sdk_fragment_guest_forgot_password, the forgot-password form. */
public final class ForgotPasswordBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final Button btnAgree;
  public final TextView btnBack;
  public final EditText txtEmail;

  private ForgotPasswordBinding(LinearLayout rootView, Button btnAgree, TextView btnBack, EditText txtEmail) {
    this.rootView = rootView;
    this.btnAgree = btnAgree;
    this.btnBack = btnBack;
    this.txtEmail = txtEmail;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ForgotPasswordBinding inflate(LayoutInflater inflater) {
    // With a null parent, the root's layout attributes are not turned into LayoutParams until some
    // caller adds the view to a container.
    return inflate(inflater, null, false);
  }

  public static ForgotPasswordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sdk_fragment_guest_forgot_password, parent, false);
    // parent is touched only when attachToParent is true, so it may be null otherwise; a null
    // parent combined with true throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws a NullPointerException naming the first view that the layout lacks. */
  public static ForgotPasswordBinding bind(View rootView) {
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
      id = R.id.txtEmail;
      EditText txtEmail = ViewBindings.findChildViewById(rootView, id);
      if (txtEmail == null) {
        break missingId;
      }
      // The cast requires the layout's root to be a LinearLayout; any other root type fails with a
      // ClassCastException.
      return new ForgotPasswordBinding((LinearLayout) rootView, btnAgree, btnBack, txtEmail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
