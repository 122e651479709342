/*
 * View binding for the profile layout. inflate creates the layout, and bind looks up each required
 * child by id, binding the included item layout through SdkItemProfileBinding. bind checks the ids
 * in a fixed order inside a labeled block, and any miss breaks out to report the last id it tried.
 */
package vng.com.sdk.internal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vng.com.sdk.R;
import vng.com.sdk.internal.core.ui.views.SDKLayoutBackground;

/** View binding of R.layout.sdk_fragment_profile, the account info screen; the header view is the root. */
public final class ProfileBinding implements ViewBinding {
  private final SDKLayoutBackground rootView;

  public final TextView btnSwitchAccount;
  public final ImageView imgUser;
  public final SdkItemProfileBinding itemProfile;
  public final TextView tvUserID;
  public final TextView tvUserName;

  private ProfileBinding(SDKLayoutBackground rootView, TextView btnSwitchAccount, ImageView imgUser, SdkItemProfileBinding itemProfile, TextView tvUserID, TextView tvUserName) {
    this.rootView = rootView;
    this.btnSwitchAccount = btnSwitchAccount;
    this.imgUser = imgUser;
    this.itemProfile = itemProfile;
    this.tvUserID = tvUserID;
    this.tvUserName = tvUserName;
  }

  @Override
  public SDKLayoutBackground getRoot() {
    return rootView;
  }

  public static ProfileBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ProfileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the returned view is the layout root, which bind then casts; it
    // is attached below only when asked.
    View root = inflater.inflate(R.layout.sdk_fragment_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws a NullPointerException naming the first view that the layout lacks. */
  public static ProfileBinding bind(View rootView) {
    int id;
    // id is set before each lookup, so after a break it holds the id that was missing. For
    // example, if imgUser is absent, id is R.id.imgUser and the message names that resource.
    missingId: {
      id = R.id.btnSwitchAccount;
      TextView btnSwitchAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchAccount == null) {
        break missingId;
      }
      id = R.id.imgUser;
      ImageView imgUser = ViewBindings.findChildViewById(rootView, id);
      if (imgUser == null) {
        break missingId;
      }
      id = R.id.itemProfile;
      View itemProfileView = ViewBindings.findChildViewById(rootView, id);
      if (itemProfileView == null) {
        break missingId;
      }
      // The included layout is bound as soon as its view is found, before tvUserID and tvUserName
      // are looked up.
      SdkItemProfileBinding itemProfile = SdkItemProfileBinding.bind(itemProfileView);
      id = R.id.tvUserID;
      TextView tvUserID = ViewBindings.findChildViewById(rootView, id);
      if (tvUserID == null) {
        break missingId;
      }
      id = R.id.tvUserName;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }
      // The cast works only if the layout root is an SDKLayoutBackground; otherwise a
      // ClassCastException is thrown here, not the NullPointerException below.
      return new ProfileBinding((SDKLayoutBackground) rootView, btnSwitchAccount, imgUser, itemProfile, tvUserID, tvUserName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
