/*
 * Wraps the sdk_fragment_zing_linking layout. inflate builds the view tree and can add it to a
 * parent, then hands the new root to bind. bind looks up the four child views by id, in a fixed
 * order, and either returns them with the root or throws on the first one it cannot find.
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

/** View binding of R.layout.sdk_fragment_zing_linking, the ZingID secure-account form. */
public final class ZingLinkingBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView btnCancel;
  public final Button btnContinue;
  public final EditText txtAccount;
  public final EditText txtPassword;

  private ZingLinkingBinding(LinearLayout rootView, TextView btnCancel, Button btnContinue, EditText txtAccount, EditText txtPassword) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnContinue = btnContinue;
    this.txtAccount = txtAccount;
    this.txtPassword = txtPassword;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ZingLinkingBinding inflate(LayoutInflater inflater) {
    // Passes no parent and false, so the returned root is left detached.
    return inflate(inflater, null, false);
  }

  public static ZingLinkingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the layout's own root comes back; attaching is then done
    // explicitly. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.sdk_fragment_zing_linking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws a NullPointerException naming the first view that the layout lacks. */
  public static ZingLinkingBinding bind(View rootView) {
    int id;
    // Each id is stored before its lookup, so breaking out leaves id set to the view that was not
    // found.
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
      id = R.id.txtAccount;
      EditText txtAccount = ViewBindings.findChildViewById(rootView, id);
      if (txtAccount == null) {
        break missingId;
      }
      id = R.id.txtPassword;
      EditText txtPassword = ViewBindings.findChildViewById(rootView, id);
      if (txtPassword == null) {
        break missingId;
      }
      // The cast requires the layout's root to be a LinearLayout; any other root throws
      // ClassCastException.
      return new ZingLinkingBinding((LinearLayout) rootView, btnCancel, btnContinue, txtAccount, txtPassword);
    }
    // If only txtAccount is absent, id equals R.id.txtAccount, and that resource name goes into
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
