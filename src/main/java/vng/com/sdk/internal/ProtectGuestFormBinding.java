/*
 * Gives typed access to the views of the guest account protection form: an email field, two
 * password fields, an agree button and a back control. Either inflate method builds the view tree
 * and passes its root to bind. bind looks up each child by id and either returns a binding or
 * throws. A caller keeps one binding per inflated layout, reads its public fields and shows or
 * attaches getRoot.
 */
package vng.com.sdk.internal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vng.com.sdk.R;

/** View binding of R.layout.sdk_protect_guest_form, the guest account protection form; panel holds the form. */
public final class ProtectGuestFormBinding implements ViewBinding {
  /**
   * The inflated top-level view; bind casts it to LinearLayout, so a layout with a different root
   * type fails there with a ClassCastException.
   */
  private final LinearLayout rootView;

  public final Button btnAgree;
  public final LinearLayout btnBack;
  public final ImageView imgBack;
  /**
   * Found under R.id.lltContent, not under an id of its own name.
   */
  public final LinearLayout panel;
  public final TextView tvBack;
  public final EditText txtEmail;
  public final EditText txtPassword;
  public final EditText txtRePassword;

  private ProtectGuestFormBinding(LinearLayout rootView, Button btnAgree, LinearLayout btnBack, ImageView imgBack, LinearLayout panel, TextView tvBack, EditText txtEmail, EditText txtPassword, EditText txtRePassword) {
    this.rootView = rootView;
    this.btnAgree = btnAgree;
    this.btnBack = btnBack;
    this.imgBack = imgBack;
    this.panel = panel;
    this.tvBack = tvBack;
    this.txtEmail = txtEmail;
    this.txtPassword = txtPassword;
    this.txtRePassword = txtRePassword;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root takes no layout parameters from a container and is
   * attached nowhere.
   */
  public static ProtectGuestFormBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, or addView throws a
   * NullPointerException.
   */
  public static ProtectGuestFormBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view by hand keeps root as the value handed to bind; with true
    // the inflater would return the parent instead.
    View root = inflater.inflate(R.layout.sdk_protect_guest_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws a NullPointerException naming the first view that the layout lacks. */
  public static ProtectGuestFormBinding bind(View rootView) {
    // Holds the id of the lookup under way, so after a break it names the view that was not found.
    int id;
    missingId: {
      id = R.id.btnAgree;
      Button btnAgree = ViewBindings.findChildViewById(rootView, id);
      if (btnAgree == null) {
        break missingId;
      }
      id = R.id.btnBack;
      LinearLayout btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }
      id = R.id.imgBack;
      ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }
      id = R.id.lltContent;
      LinearLayout panel = ViewBindings.findChildViewById(rootView, id);
      if (panel == null) {
        break missingId;
      }
      id = R.id.tvBack;
      TextView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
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
      // Reached only when all eight lookups succeeded; the constructor just stores them.
      return new ProtectGuestFormBinding((LinearLayout) rootView, btnAgree, btnBack, imgBack, panel, tvBack, txtEmail, txtPassword, txtRePassword);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
