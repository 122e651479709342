/*
 * Holds typed references to the email forgot-password form: its LinearLayout root, the agree
 * button, the back text view and the edtEmail field. Callers either inflate the layout, optionally
 * attaching it to a parent, or pass an existing root to bind. Either way, a binding exists only if
 * every view was found.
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

/** View binding of R.layout.sdk_fragment_email_forgot_password, the email forgot-password form. */
public final class FragmentEmailForgotPasswordBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final Button btnAgree;
  public final TextView btnBack;
  public final EditText edtEmail;

  private FragmentEmailForgotPasswordBinding(LinearLayout rootView, Button btnAgree, TextView btnBack, EditText edtEmail) {
    this.rootView = rootView;
    this.btnAgree = btnAgree;
    this.btnBack = btnBack;
    this.edtEmail = edtEmail;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentEmailForgotPasswordBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentEmailForgotPasswordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes root the layout's own top view even when a parent is
    // given. The parent still supplies the LayoutParams, and the attaching, when asked for,
    // happens in the lines that follow.
    View root = inflater.inflate(R.layout.sdk_fragment_email_forgot_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws a NullPointerException naming the first view that the layout lacks. */
  public static FragmentEmailForgotPasswordBinding bind(View rootView) {
    // Each lookup first stores its id here, so breaking out of the labelled block after a null
    // result leaves that id for the error message.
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
      id = R.id.edtEmail;
      EditText edtEmail = ViewBindings.findChildViewById(rootView, id);
      if (edtEmail == null) {
        break missingId;
      }
      return new FragmentEmailForgotPasswordBinding((LinearLayout) rootView, btnAgree, btnBack, edtEmail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
