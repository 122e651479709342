/*
 * Gives typed access to a login channel row, its icon and channel label. There is no inflate
 * method, so the caller inflates each row and passes it to bind, making one binding per row.
 */
package vng.com.sdk.internal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vng.com.sdk.R;

/** View binding of R.layout.sdk_item_profile, the login channel row of the profile. */
public final class SdkItemProfileBinding implements ViewBinding {
  /**
   * bind casts the row root to LinearLayout, so a row with another root type fails with a
   * ClassCastException.
   */
  private final LinearLayout rootView;

  public final ImageView imgIcon;
  public final TextView tvChannel;

  private SdkItemProfileBinding(LinearLayout rootView, ImageView imgIcon, TextView tvChannel) {
    this.rootView = rootView;
    this.imgIcon = imgIcon;
    this.tvChannel = tvChannel;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /** Throws a NullPointerException naming the first view that the layout lacks. */
  public static SdkItemProfileBinding bind(View rootView) {
    // Names the id being looked up, so a missing icon or label is reported by its resource name.
    int id;
    missingId: {
      id = R.id.imgIcon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }
      id = R.id.tvChannel;
      TextView tvChannel = ViewBindings.findChildViewById(rootView, id);
      if (tvChannel == null) {
        break missingId;
      }
      return new SdkItemProfileBinding((LinearLayout) rootView, imgIcon, tvChannel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
