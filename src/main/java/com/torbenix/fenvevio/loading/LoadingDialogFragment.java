/*
 * Shows a full-window loading indicator as a dialog fragment and keeps the one currently shown in
 * a static field. show records the instance before the framework displays it, and onDismiss clears
 * it, so callers can check for an open indicator through getShowingInstance. onCreate reads a JSON
 * option string from the arguments bundle under the key "option", and that option decides whether
 * the dialog can be cancelled. The indicator view depends on the API level: an animated drawable
 * on P and above, a Movie-based view on M through O, and a plain indeterminate ProgressBar below
 * M.
 */
package com.torbenix.fenvevio.loading;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.torbenix.fenvevio.R;
import com.torbenix.fenvevio.utils.LogUtil;

public class LoadingDialogFragment extends DialogFragment {

    private static final String TAG = "LoadingDialogFragment";
    private LoadingOption option = null;

    /**
     * Builds a new centered indicator view on each call; its FrameLayout.LayoutParams assume a
     * FrameLayout parent, as in onCreateView. If decoding the animated drawable throws, the
     * exception is printed and the ImageView is still returned, with no image, background or
     * layout params set.
     */
    public static View createLoadingView(Activity context) {
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.P){
            LogUtil.i(TAG, "AnimatedImageDrawable loading");
            ImageView loadingProgress = new ImageView(context);
            ImageDecoder.Source source = ImageDecoder.createSource(context.getResources(), R.drawable.progressbar);
            try {
                AnimatedImageDrawable movie = (AnimatedImageDrawable) ImageDecoder.decodeDrawable(source);
                loadingProgress.setImageDrawable(movie);
                loadingProgress.setBackgroundResource(R.drawable.fenvevio_loading_bg);
                loadingProgress.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                // The decoded animation does not play until it is started.
                movie.start();
            }catch (Exception e){
                e.printStackTrace();
            }
            return loadingProgress;
        }else if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            LogUtil.i(TAG, "Movie loading");
            LoadingMovie loadingProgress = new LoadingMovie(context);
            loadingProgress.setResource(R.raw.fenvevio_progressbar);
            loadingProgress.setBackgroundResource(R.drawable.fenvevio_loading_bg);
            // Fixed size of 136 by 136 pixels, because LoadingMovie does not override onMeasure to
            // report the movie's size.
            loadingProgress.setLayoutParams(new FrameLayout.LayoutParams(136,136, Gravity.CENTER));
            return loadingProgress;
        }else {
            LogUtil.i(TAG, "progressbar");
            ProgressBar loadingProgress = new ProgressBar(context);
            loadingProgress.setIndeterminate(true);
            loadingProgress.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            return loadingProgress;
        }
    }

    /**
     * Set in show and cleared in onDismiss, so a non-null value means a dialog was shown and not
     * yet dismissed; it is static, so only one indicator is tracked at a time.
     */
    private static LoadingDialogFragment sLoading = null;
    public static LoadingDialogFragment getShowingInstance() {
        return sLoading;
    }

    /**
     * Requires arguments to be set before the fragment is created, because a missing bundle throws
     * here; a null or malformed option string leaves modal at its default of true.
     */
    private void initArguments() {
        Bundle bundle = getArguments();
        String jsonString = bundle.getString("option");
        option = new LoadingOption(jsonString);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initArguments();
        this.setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Material_Light_Panel);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // When restoring after recreation, the dialog is dismissed instead of being rebuilt, and
        // null is returned with showsDialog turned off so the fragment does not try to show it.
        if (savedInstanceState != null) {
            LogUtil.d(TAG, "onCreateDialog restore from saveInstance, dismiss first");
            setShowsDialog(false);
            dismiss();
            return null;
        }
        Window window = dialog.getWindow();
        // requestFeature must run before the window's content is set, so it is called here and not
        // from onCreateView.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams p = window.getAttributes();
        p.gravity=Gravity.CENTER;
        // Makes the window fill the screen so the FrameLayout can center the indicator.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Modal dialogs, the default, ignore back presses and outside touches; non-modal ones can
        // be cancelled, and a cancel also reaches onDismiss.
        this.setCancelable(!option.modal);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout loadingLayout = new FrameLayout(getActivity());
        loadingLayout.addView(createLoadingView(getActivity()));
        return loadingLayout;
    }

    @Override
    public void onDismiss(DialogInterface dialog){
        // Clears the tracked instance so that LoadingOpener.show can open a new one.
        sLoading=null;
        super.onDismiss(dialog);
    }

    @Override
    public void show(FragmentManager manager, String tag){
        // Set before super.show so that a second show request made right away already sees this
        // instance.
        sLoading=this;
        super.show(manager,tag);
    }

}
