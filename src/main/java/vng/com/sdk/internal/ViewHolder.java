/*
 * Something that exposes an Android View together with a title string.
 */
package vng.com.sdk.internal;

import android.view.View;

public interface ViewHolder {
    View getView();

    String getTitle();
}
