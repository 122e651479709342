package vng.com.sdk.internal;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * View binding for the login layout; only the root and the submit button are kept, and the other
 * views passed in are ignored.
 */
public final class LoginLayoutBinding implements ViewBinding {

   public final LinearLayout rootView;
   public final Button submitButton;

   public LoginLayoutBinding(LinearLayout rootView,
                             AutoCompleteTextView emailEditText,
                             Button submitButton,
                             EditText passwordEditText,
                             RelativeLayout noPermissionLinearLayout,
                             RelativeLayout noPermissionLayout,
                             RelativeLayout errorStorageLayout,
                             TextView forgotPasswordTextView,
                             TextView textView
   ) {
      this.rootView = rootView;
      // Any other view used later must be looked up by the caller, since the constructor does not
      // keep it.
      this.submitButton = submitButton;
   }

   @Override
   public final View getRoot() {
      return rootView;
   }
}
