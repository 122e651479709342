/*
 * Holds direct references to the nine views of one inflated cell. inflate builds the view tree,
 * then bind looks up eight children by id in a fixed order and builds the binding only when all
 * are present. The root must be a LinearLayout, and the final fields tie a binding to the tree it
 * came from.
 */
package vng.com.sdk.internal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import vng.com.sdk.R;

/**
 * View binding of R.layout.sdk_update_info_cell, one field of the update-user form: a title, a
 * required mark, and a text, country or date input (submitButton opens the date picker).
 */
public final class LoginLayoutBinding implements ViewBinding {

   public final LinearLayout rootView;
   public final Button submitButton;
   public final AutoCompleteTextView autocompleteCountry;
   public final EditText editInput;
   public final RelativeLayout rltAutoUserInfo;
   public final RelativeLayout rltBtnUserInfo;
   public final RelativeLayout rltEditUserInfo;
   public final TextView tvRequired;
   public final TextView tvTitle;

   /**
    * Arguments map by position, not by parameter name. The second becomes autocompleteCountry, the
    * third (found by btnUserinfo) submitButton, the fourth editInput, the three RelativeLayouts
    * rltAutoUserInfo, rltBtnUserInfo and rltEditUserInfo in order, then tvRequired and tvTitle.
    */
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
      this.submitButton = submitButton;
      this.autocompleteCountry = emailEditText;
      this.editInput = passwordEditText;
      this.rltAutoUserInfo = noPermissionLinearLayout;
      this.rltBtnUserInfo = noPermissionLayout;
      this.rltEditUserInfo = errorStorageLayout;
      this.tvRequired = forgotPasswordTextView;
      this.tvTitle = textView;
   }

   @Override
   public final View getRoot() {
      return rootView;
   }

   /**
    * Inflates with no parent, so the root's layout_ attributes in the XML are not turned into
    * layout params.
    */
   public static LoginLayoutBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   /**
    * Inflates against parent with attach false, so the parent's layout params apply, then adds the
    * root itself when asked. attachToParent true with a null parent throws NullPointerException at
    * addView.
    */
   public static LoginLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      final View root = inflater.inflate(R.layout.sdk_update_info_cell, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   /** Throws a NullPointerException naming the first view that the layout lacks. */
   public static LoginLayoutBinding bind(View rootView) {
      // id is assigned before each lookup, so after a break it still holds the id that was not
      // found. The checks run in the order shown, so only the first gap is reported.
      int id;
      missingId: {
         id = R.id.autocomplete_country;
         AutoCompleteTextView autocompleteCountry = ViewBindings.findChildViewById(rootView, id);
         if (autocompleteCountry == null) {
            break missingId;
         }
         id = R.id.btnUserinfo;
         Button btnUserinfo = ViewBindings.findChildViewById(rootView, id);
         if (btnUserinfo == null) {
            break missingId;
         }
         id = R.id.editInput;
         EditText editInput = ViewBindings.findChildViewById(rootView, id);
         if (editInput == null) {
            break missingId;
         }
         id = R.id.rltAutoUserInfo;
         RelativeLayout rltAutoUserInfo = ViewBindings.findChildViewById(rootView, id);
         if (rltAutoUserInfo == null) {
            break missingId;
         }
         id = R.id.rltBtnUserInfo;
         RelativeLayout rltBtnUserInfo = ViewBindings.findChildViewById(rootView, id);
         if (rltBtnUserInfo == null) {
            break missingId;
         }
         id = R.id.rltEditUserInfo;
         RelativeLayout rltEditUserInfo = ViewBindings.findChildViewById(rootView, id);
         if (rltEditUserInfo == null) {
            break missingId;
         }
         id = R.id.tvRequired;
         TextView tvRequired = ViewBindings.findChildViewById(rootView, id);
         if (tvRequired == null) {
            break missingId;
         }
         id = R.id.tvTitle;
         TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
         if (tvTitle == null) {
            break missingId;
         }
         // The cast throws ClassCastException if the root view is not a LinearLayout, even when
         // all eight children exist.
         return new LoginLayoutBinding((LinearLayout) rootView, autocompleteCountry, btnUserinfo,
                 editInput, rltAutoUserInfo, rltBtnUserInfo, rltEditUserInfo, tvRequired, tvTitle);
      }
      // Example: if every view but tvTitle exists, id ends as R.id.tvTitle and the message ends
      // with its full resource name.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
