/*
 * Checks that the agreement gates SDK startup. After FenveVio.init and an idle main looper,
 * nothing is agreed, the JF adapter is absent and the dialog is showing. Clicking its positive
 * button records the agreement, stores "1" under pref_key_fenvevio_agreement_showed in the
 * fenvevio preferences, and loads the JF adapter.
 */
package com.torbenix.unisdk.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;

import com.torbenix.fenvevio.FenveVio;
import com.torbenix.fenvevio.R;
import com.torbenix.unisdk.SDKProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A sandbox of its own (other instrumentation), so that no earlier test has agreed in it. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.torbenix.unisdk.privacy")
public class AgreementGateTest {

    @Test
    public void noSdkStartsBeforeTheUserAgrees() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FenveVio.getInstance().init(activity, null);
        // Idling runs init's posted work, so the dialog is shown before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(AgreementCheck.hasAgreed(activity));
        assertNull(SDKProxy.getInstance().getSDKAdatper("JF"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.btn_positive).performClick();
        // Runs the work queued by the click, which loads the adapters.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(AgreementCheck.hasAgreed(activity));
        // The default of an empty string makes a missing key fail the comparison.
        assertEquals("1", activity.getSharedPreferences("fenvevio", Context.MODE_PRIVATE)
                .getString("pref_key_fenvevio_agreement_showed", ""));
        assertNotNull(SDKProxy.getInstance().getSDKAdatper("JF"));
    }
}
