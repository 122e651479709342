package com.torbenix.unisdk;

import android.app.Activity;

import org.json.JSONObject;

/**
 * Share and invite operations for a named service; results come back through ShareCallback.
 */
public interface ShareInterface {

    public interface ErrCode {
        /**
         * Error codes passed to ShareCallback.onError for an invalid parameter or a user cancel.
         */
        public static final int INVALID_PARAMETER = 5000001;
        public static final int USER_CANCELLED = 5000002;
    }

    public interface ShareCallback {
        public void onSuccess(final JSONObject result);
        public void onCancel();
        public void onError(int code, final String msg);
    }

    /**
     * Invite user to play game
     * @param params invite arguments
     * @param callback receive the invite result
     */
    public void invite(final Activity activity, final String serviceName, final JSONObject params, final ShareCallback callback);

    /**
     * Publish share content to channel
     * @param params share params
     * @param dataBlob binary data to share
     * @param callback receive the share result
     */
    public void share(final Activity activity, final String serviceName, final JSONObject params, final byte[] dataBlob, final ShareCallback callback);

    /**
     * Whether the given service supports share interfaces.
     */
    public boolean isShareSupport(final String serviceName);
}
