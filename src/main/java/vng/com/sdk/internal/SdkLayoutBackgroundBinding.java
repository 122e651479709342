/*
 * View binding for the sdk_layout_background layout. inflate creates the layout, attaches it to
 * the given parent, then looks up thirteen child views by ID and wraps them, together with the
 * ConstraintLayout root, in one object whose fields never change. The lookups run in a fixed
 * order, and the first missing ID stops the chain and raises a NullPointerException naming that
 * ID's resource. Callers reach the root through getRoot() and the children through the public
 * final fields.
 */
package vng.com.sdk.internal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import vng.com.sdk.R;

public final class SdkLayoutBackgroundBinding implements ViewBinding {
    /**
     * Top view of the layout; getRoot() returns it, and inflate expects it to be a
     * ConstraintLayout.
     */
    public final ConstraintLayout rootView;

    /**
     * Each child field is found by inflate under the ID of the same name without its suffix; for
     * example, btnCancelLayout comes from R.id.btnCancel.
     */
    public final LinearLayout backLoginMethodLayout;

    public final LinearLayout btnCancelLayout;

    public final LinearLayout btnCloseLayout;

    public final LinearLayout btnContinueLayout;

    public final ImageView btnHelpImage;

    public final ImageView btnLanguageImage;

    public final ImageView imgLogoImage;

    public final TextView lblDesText;

    public final TextView lblDes2Text;

    public final TextView lblTitleText;

    public final LinearLayout otherLoginMethodLayout;

    public final TextView tvVersionText;

    public final LinearLayout viewSupportLayout;

    /**
     * The constructor takes every view as given with no null checks; inflate is the path that
     * checks them.
     */
    public SdkLayoutBackgroundBinding(ConstraintLayout rootView, LinearLayout backLoginMethodLayout,
                                      LinearLayout btnCancelLayout, LinearLayout btnCloseLayout,
                                      LinearLayout btnContinueLayout, ImageView btnHelpImage,
                                      ImageView btnLanguageImage, ImageView imgLogoImage,
                                      TextView lblDesText, TextView lblDes2Text,
                                      TextView lblTitleText, LinearLayout otherLoginMethodLayout,
                                      TextView tvVersionText, LinearLayout viewSupportLayout) {
        this.rootView = rootView;
        this.backLoginMethodLayout = backLoginMethodLayout;
        this.btnCancelLayout = btnCancelLayout;
        this.btnCloseLayout = btnCloseLayout;
        this.btnContinueLayout = btnContinueLayout;
        this.btnHelpImage = btnHelpImage;
        this.btnLanguageImage = btnLanguageImage;
        this.imgLogoImage = imgLogoImage;
        this.lblDesText = lblDesText;
        this.lblDes2Text = lblDes2Text;
        this.lblTitleText = lblTitleText;
        this.otherLoginMethodLayout = otherLoginMethodLayout;
        this.tvVersionText = tvVersionText;
        this.viewSupportLayout = viewSupportLayout;
    }

    /**
     * Returns the same ConstraintLayout stored at construction, typed as View as the ViewBinding
     * interface requires.
     */
    @Override
    public final View getRoot() {
        return rootView;
    }

    public static SdkLayoutBackgroundBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false, so inflate returns the layout's own root instead of parent. The
        // root is then added to parent explicitly, so a null parent fails at addView with a
        // NullPointerException.
        final View root = inflater.inflate(R.layout.sdk_layout_background, parent, false);
        // The view is added before the child lookups, so if a lookup fails, the root is still
        // attached to parent when the exception is thrown.
        parent.addView(root);
        // id always holds the ID of the most recent lookup, so after a failure it names the view
        // that was missing.
        int id;

        final View view = root;
        id = R.id.backLoginMethod;
        // findChildViewById searches below the root for this ID, and each later lookup runs only
        // if this one found a view.
        LinearLayout backLoginMethod = ViewBindings.findChildViewById(view, id);
        if (backLoginMethod != null) {
            id = R.id.btnCancel;
            LinearLayout btnCancel = ViewBindings.findChildViewById(view, id);
            if (btnCancel != null) {
                id = R.id.btnClose;
                LinearLayout btnClose = ViewBindings.findChildViewById(view, id);
                if (btnClose != null) {
                    id = R.id.btnContinue;
                    LinearLayout btnContinue = ViewBindings.findChildViewById(view, id);
                    if (btnContinue != null) {
                        id = R.id.btnHelp;
                        ImageView btnHelp = ViewBindings.findChildViewById(view, id);
                        if (btnHelp != null) {
                            id = R.id.btnLanguage;
                            ImageView btnLanguage = ViewBindings.findChildViewById(view, id);
                            if (btnLanguage != null) {
                                id = R.id.imgLogo;
                                ImageView imgLogo = ViewBindings.findChildViewById(view, id);
                                if (imgLogo != null) {
                                    id = R.id.lblDes;
                                    TextView lblDes = ViewBindings.findChildViewById(view, id);
                                    if (lblDes != null) {
                                        id = R.id.lblDes2;
                                        TextView lblDes2 = ViewBindings.findChildViewById(view, id);
                                        if (lblDes2 != null) {
                                            id = R.id.lblTitle;
                                            TextView lblTitle = ViewBindings.findChildViewById(view, id);
                                            if (lblTitle != null) {
                                                id = R.id.otherLoginMethod;
                                                LinearLayout otherLoginMethod = ViewBindings.findChildViewById(view, id);
                                                if (otherLoginMethod != null) {
                                                    id = R.id.tvVersion;
                                                    TextView tvVersion = ViewBindings.findChildViewById(view, id);
                                                    if (tvVersion != null) {
                                                        id = R.id.viewSupport;
                                                        LinearLayout viewSupport = ViewBindings.findChildViewById(view, id);
                                                        if (viewSupport != null) {
                                                            // This line is reached only when all thirteen
                                                            // lookups succeed. The cast relies on the layout
                                                            // root being a ConstraintLayout and throws
                                                            // ClassCastException otherwise.
                                                            return new SdkLayoutBackgroundBinding((ConstraintLayout) view,
                                                                    backLoginMethod, btnCancel, btnClose, btnContinue,
                                                                    btnHelp, btnLanguage, imgLogo, lblDes, lblDes2,
                                                                    lblTitle, otherLoginMethod, tvVersion, viewSupport);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if btnHelp is absent, id still holds R.id.btnHelp. getResourceName returns its
        // qualified resource name, ending in id/btnHelp, and the message reads "Missing required
        // view with ID:" followed by that name.
        final String missingId = view.getResources().getResourceName(id);
        // This is an unchecked exception, so inflate declares no throws clause.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
