/*
 * Wraps the floating event button layout and keeps typed references to its FrameLayout root, the
 * movable fab and the lltChild LinearLayout. inflate creates and attaches the view tree, then
 * hands it to bind, which looks up both children by id in a fixed order. The binding is built only
 * when every child is found, and its fields are final, so it never changes after bind returns.
 */
package vng.com.sdk.internal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vng.com.sdk.R;
import vng.com.sdk.internal.core.ui.widgets.MovableFloatingActionButton;

/** View binding of R.layout.sdk_layout_event_button, the floating event button. */
public final class EventButtonBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final MovableFloatingActionButton fab;
  public final LinearLayout lltChild;

  private EventButtonBinding(FrameLayout rootView, MovableFloatingActionButton fab, LinearLayout lltChild) {
    this.rootView = rootView;
    this.fab = fab;
    this.lltChild = lltChild;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  /** Inflates the layout into parent, which must not be null. */
  public static EventButtonBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // attachToRoot is false so that inflate returns the layout's own root rather than parent; the
    // addView on the next line does the attaching instead.
    View root = inflater.inflate(R.layout.sdk_layout_event_button, parent, false);
    parent.addView(root);
    return bind(root);
  }

  /** Throws a NullPointerException naming the first view that the layout lacks. */
  public static EventButtonBinding bind(View rootView) {
    // id always holds the id currently being searched for, so after a break it names the view that
    // was missing.
    int id;
    missingId: {
      id = R.id.fab;
      MovableFloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }
      id = R.id.lltChild;
      LinearLayout lltChild = ViewBindings.findChildViewById(rootView, id);
      if (lltChild == null) {
        break missingId;
      }
      return new EventButtonBinding((FrameLayout) rootView, fab, lltChild);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
