/*
 * Builds an activity, initializes FenveVio and idles the main looper so the agreement dialog can
 * appear. It clicks the positive button only when AgreementCheck reports no earlier agreement, so
 * any test can call it.
 */
package com.torbenix.unisdk.privacy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.torbenix.fenvevio.FenveVio;
import com.torbenix.fenvevio.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Starts FenveVio on an activity and, as a user does, taps Agree on the agreement dialog. */
public final class Agreement {
    private Agreement() {
    }

    public static Activity startAndAgree() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FenveVio.getInstance().init(activity, null);
        // Runs the work that init posted to the main looper, including showing the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        if (!AgreementCheck.getInstance().hasAgreed()) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.btn_positive).performClick();
            // Runs the work that follows agreement, before the activity is returned.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }
}
