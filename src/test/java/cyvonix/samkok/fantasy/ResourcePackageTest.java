/*
 * Checks under Robolectric that the built application's package name, strings and a layout resolve
 * through three different R classes. It also checks that the label the package manager loads from
 * the manifest is the same text as vng.com.sdk's app_name.
 */
package cyvonix.samkok.fantasy;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resource package and the manifest that aapt builds load, at the ids of the first commit's R. */
@RunWith(RobolectricTestRunner.class)
public class ResourcePackageTest {
    @Test
    public void firstCommitIdsResolveInTheManifestPackage() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("cyvonix.samkok.fantasy", context.getPackageName());
        assertEquals("Samkok Fantasy", context.getString(com.ali.games.ejoy.star001.R.string.app_name));
        // The manifest label, read through the package manager, must match the app_name reached
        // through the SDK's own R class.
        assertEquals(context.getString(vng.com.sdk.R.string.app_name), context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());
        // With a null parent, inflate returns the layout's root view itself, so its class is the
        // class of the layout's root tag.
        View blank = LayoutInflater.from(context).inflate(com.torbenix.fenvevio.R.layout.fenvevio_blank_layout, null);
        assertEquals(FrameLayout.class, blank.getClass());
    }
}
