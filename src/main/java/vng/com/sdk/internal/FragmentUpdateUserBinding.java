/*
 * Binds the update-user form: a LinearLayout root with Cancel and OK buttons, a ScrollView and a
 * LinearLayout named table. inflate creates the view tree, and bind checks all four children in
 * the order btnCancel, btnOK, scrollview_content, table, stopping at the first one that is absent.
 * The resource id scrollview_content appears as the field scrollviewContent.
 */
package vng.com.sdk.internal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vng.com.sdk.R;

/** View binding of R.layout.sdk_fragment_update_user, the update-user form. */
public final class FragmentUpdateUserBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final Button btnCancel;
  public final Button btnOK;
  public final ScrollView scrollviewContent;
  public final LinearLayout table;

  private FragmentUpdateUserBinding(LinearLayout rootView, Button btnCancel, Button btnOK, ScrollView scrollviewContent, LinearLayout table) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOK = btnOK;
    this.scrollviewContent = scrollviewContent;
    this.table = table;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentUpdateUserBinding inflate(LayoutInflater inflater) {
    // Nothing is attached here; the caller adds getRoot() wherever it is needed.
    return inflate(inflater, null, false);
  }

  public static FragmentUpdateUserBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sdk_fragment_update_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws a NullPointerException naming the first view that the layout lacks. */
  public static FragmentUpdateUserBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }
      id = R.id.btnOK;
      Button btnOK = ViewBindings.findChildViewById(rootView, id);
      if (btnOK == null) {
        break missingId;
      }
      id = R.id.scrollview_content;
      ScrollView scrollviewContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollviewContent == null) {
        break missingId;
      }
      id = R.id.table;
      LinearLayout table = ViewBindings.findChildViewById(rootView, id);
      if (table == null) {
        break missingId;
      }
      // All four views were found at this point; the root must be a LinearLayout for this cast to
      // succeed.
      return new FragmentUpdateUserBinding((LinearLayout) rootView, btnCancel, btnOK, scrollviewContent, table);
    }
    // getResourceName gives the full name in package:type/entry form, so the message shows which
    // of the four ids the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
