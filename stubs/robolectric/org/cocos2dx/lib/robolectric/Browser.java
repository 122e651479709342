/*
 * Part of the engine stand-in: the browser's part of a sign-in page, which this machine has no
 * browser for. The player's sign-in on a page is the page requested with the name in its form
 * field "name"; the page's redirect is handed to the app as a browser does, as a VIEW intent.
 */
package org.cocos2dx.lib.robolectric;

import android.content.Intent;
import android.net.Uri;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public final class Browser {
    private Browser() {
    }

    /** The player signs in as name on the page at url: the page's redirect as a browser hands it on (null: none). */
    public static Intent signIn(String url, String name) throws IOException {
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        page.setInstanceFollowRedirects(false);
        page.setRequestMethod("POST");
        page.setDoOutput(true);
        page.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream form = page.getOutputStream()) {
            form.write(("name=" + URLEncoder.encode(name, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
        }
        String location = page.getHeaderField("Location");
        page.disconnect();
        return location == null ? null : new Intent(Intent.ACTION_VIEW, Uri.parse(location)).addCategory(Intent.CATEGORY_BROWSABLE);
    }
}
