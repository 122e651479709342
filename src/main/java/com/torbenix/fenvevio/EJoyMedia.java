/*
 * Handles audio recording and playback requests from Lua, keeping clips in a "records" folder
 * under the app cache directory. Each request carries a callback id, and the reply goes through
 * LuaCall.onAsyncCallResponse with that id. delete, permission failures and a stopRecord without
 * permission reply at once on the calling thread. Starting and stopping play or record run
 * EjoyMediaPlayer or EjoyMediaRecorder inside an AsyncTask and leave the reply to them. Recording
 * first passes a RECORD_AUDIO check through GrantManager and may prompt the user before starting.
 */
package com.torbenix.fenvevio;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import com.torbenix.fenvevio.androidcompact.EjoyActivityCompat;
import com.torbenix.fenvevio.grant.GrantCallback;
import com.torbenix.fenvevio.grant.GrantManager;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class EJoyMedia {

    private static final String TAG = "EJoyMedia";



    /**
     * Used by delete when the request has no "filename"; a dot is appended before matching.
     */
    protected static final String defaultFilename = "noname";
    protected static final String defaultFormat = "amr";

    /**
     * Needs FenveVio's context to be set. The folder is created on demand on each call, and the
     * result of mkdirs is not checked.
     */
    protected static File getRecordDir() {
        Context ctx = FenveVio.getInstance().getCtx();
        File recorddir = new File(ctx.getCacheDir(), "records");
        if (!recorddir.exists()) {
            recorddir.mkdirs();
        }

        return recorddir;
    }

    /**
     * If building the reply fails, the returned object has no "path" key.
     */
    public static JSONObject get_record_dir() {
        JSONObject callback = new JSONObject();
        try {
            callback.put("path", getRecordDir().getAbsolutePath());
        } catch (Exception e) {
            Log.e(TAG, "Failed to create callback", e);
        }
        return callback;
    }

    public static void delete(final int cbid, JSONObject data, byte[] buffer) {
        // The appended dot makes the match cover one name with any extension: "clip" matches
        // "clip.amr" but not "clip2.amr". The name "*" becomes "*.", which matches every file.
        String filename = data.optString("filename", defaultFilename) + ".";

        int deleted_count = 0;
        // listFiles returns null when the folder cannot be read; the count then stays 0.
        File[] files = getRecordDir().listFiles();
        if (files != null) {
            for (File f : files) {
                // The counter counts matching entries; it increments whatever f.delete() returns.
                if (filename.equals("*.") || f.getName().startsWith(filename)) {
                    f.delete();
                    ++deleted_count;
                }
            }
        }

        JSONObject callback = new JSONObject();
        try {
            callback.put("deleted_count", deleted_count);
        } catch (JSONException e) {
            Log.e(TAG, "Failed to create callback", e);
        }

        LuaCall.onAsyncCallResponse(cbid, callback, null);
    }

    public static void startPlay(final int cbid, JSONObject data, byte[] buffer) {
        new StartPlayTask(cbid, data).execute();
    }

    private static void onAudioPermissionDeny(final Activity activity, final int cbid, final JSONObject data) {
        // "show_permission_request" defaults to true. When it is false, the request fails at once
        // without prompting the user.
        if (data.optBoolean("show_permission_request", true)) {
            GrantManager.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, new GrantCallback() {
                @Override
                public void onGranted(String permission) {
                    // A grant given at the prompt starts recording just as an existing grant
                    // would.
                    new StartRecordTask(cbid, data).execute();
                }

                @Override
                public void onDeny(String permission) {
                    JSONObject callback = new JSONObject();
                    try {
                        callback.put("succ", false);
                        callback.put("code", "PERMISSION_DENIED");
                        callback.put("message", "permission denied!");
                    } catch (JSONException e) {
                        Log.e(TAG, "Failed to create callback", e);
                    }
                    LuaCall.onAsyncCallResponse(cbid, callback, null);
                }

                @Override
                public void onDenyNeverAsk(String permission) {
                    JSONObject callback = new JSONObject();
                    try {
                        callback.put("succ", false);
                        callback.put("code", "PERMISSION_DENIED");
                        callback.put("message", "permission denied!");
                    } catch (JSONException e) {
                        Log.e(TAG, "Failed to create callback", e);
                    }
                    LuaCall.onAsyncCallResponse(cbid, callback, null);
                }
            });
        } else {
            // The same failure reply (succ false, code PERMISSION_DENIED) is built in all three
            // denial paths, so Lua sees no difference between them.
            JSONObject callback = new JSONObject();
            try {
                callback.put("succ", false);
                callback.put("code", "PERMISSION_DENIED");
                callback.put("message", "permission denied!");
            } catch (JSONException e) {
                Log.e(TAG, "Failed to create callback", e);
            }
            LuaCall.onAsyncCallResponse(cbid, callback, null);
        }
    }

    // status: 1 = granted, 0 = denied, -1 = denied and never ask again
    private static void checkAudioPermission(int status, Activity activity, int cbid, JSONObject data) {

        // In the shown code, only the three GrantManager callbacks below call this method, with 1,
        // 0 or -1; any other status would send no reply.
        switch (status) {
            case 0:
            case -1:
                onAudioPermissionDeny(activity, cbid, data);
                break;
            case 1:
                new StartRecordTask(cbid, data).execute();
                break;
        }
    }

    public static void startRecord(final Activity activity, final int cbid, final JSONObject data, byte[] buffer) {
        // Each possible outcome is turned into a status code, so every request gets either a
        // recording task or a denial path.
        GrantManager.checkPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, new GrantCallback() {
            @Override
            public void onGranted(String permission) {
                checkAudioPermission(1, activity, cbid, data);
            }

            @Override
            public void onDeny(String permission) {
                checkAudioPermission(0, activity, cbid, data);
            }

            @Override
            public void onDenyNeverAsk(String permission) {
                checkAudioPermission(-1, activity, cbid, data);
            }
        });
    }

    public static void stopPlay(final int cbid, JSONObject data, byte[] buffer) {
        new StopPlayTask(cbid).execute();
    }

    public static void stopRecord(final Activity activity, final int cbid, JSONObject data, byte[] buffer) {
        JSONObject callback = new JSONObject();
        // Without the permission, the recorder is never touched, and the reply reports nothing
        // recorded: was_recording false and filesize 0.
        if (EjoyActivityCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
            try {
                callback.put("was_recording", false);
                callback.put("filesize", 0);
            } catch (JSONException e) {
                Log.e(TAG, "Failed to create callback", e);
            }
            LuaCall.onAsyncCallResponse(cbid, callback, null);
        } else {
            new StopRecordTask(cbid).execute();
        }
    }


    /**
     * AsyncTask runs doInBackground off the main thread; with no onPostExecute, this task reports
     * nothing itself. The message and succ fields are not read in the shown code.
     */
    private static class StartPlayTask extends AsyncTask<Void, Void, Void> {
        int cbid;
        JSONObject data;
        String message;
        boolean succ;

        StartPlayTask(int cbid, JSONObject data) {
            this.cbid = cbid;
            this.data = data;
        }

        @Override
        protected Void doInBackground(Void... params) {
            EjoyMediaPlayer.onStart(cbid, data);
            return null;
        }
    }

    /**
     * Built from both the direct-grant path and the grant-at-prompt path, with the same cbid and
     * request data.
     */
    private static class StartRecordTask extends AsyncTask<Void, Void, Void> {
        int cbid;
        JSONObject data;

        StartRecordTask(int cbid, JSONObject data) {
            this.cbid = cbid;
            this.data = data;
        }

        @Override
        protected Void doInBackground(Void... params) {
            EjoyMediaRecorder.onStart(cbid, data);
            return null;
        }
    }

    /**
     * Only called after stopRecord confirms the permission is held; EjoyMediaRecorder.onStop gets
     * only the callback id.
     */
    private static class StopRecordTask extends AsyncTask<Void, Void, Void> {
        int cbid;

        StopRecordTask(int cbid) {
            this.cbid = cbid;
        }

        @Override
        protected Void doInBackground(Void... params) {
            EjoyMediaRecorder.onStop(cbid);
            return null;
        }
    }

    /**
     * Unlike stopRecord, stopPlay makes no permission check before starting this task.
     */
    private static class StopPlayTask extends AsyncTask<Void, Void, Void> {
        int cbid;

        StopPlayTask(int cbid) {
            this.cbid = cbid;
        }

        @Override
        protected Void doInBackground(Void... params) {
            EjoyMediaPlayer.onStop(cbid);
            return null;
        }
    }
}
