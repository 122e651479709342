/*
 * Drives AppActivity's Lua-facing calls through the Robolectric Engine helper. Each test launches
 * the activity, sends a Lua call line with Engine.call and reads what the engine printed, captured
 * by pointing Cocos2dxEngine.out at a UTF-8 byte buffer. call returns the lines printed for one
 * call. answers and printedComes poll through Engine.await until the buffer holds an expected
 * fragment, so lines printed after the call returns still count. Native callbacks print lines
 * beginning with "native", so a test checks for that word to tell whether the engine was told
 * anything.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.widget.EditText;

import org.cocos2dx.lib.Cocos2dxEngine;
import org.cocos2dx.lib.robolectric.Engine;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/** AppActivity's bridge jobs, each called as the engine calls it: on the GL thread, from Lua. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * One buffer serves every call; call and broadcastNetworkChange reset it first, so its text
     * belongs to the latest call alone.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private ActivityController<Activity> app;

    @Before
    public void launch() throws Exception {
        // This is set before Engine.launch, so startup output also lands in the buffer; close puts
        // System.out back afterwards.
        Cocos2dxEngine.out = new PrintStream(printed, true, "UTF-8");
        app = Engine.launch();
    }

    @After
    public void close() {
        // Runs the activity through the rest of its lifecycle so the next test starts from a fresh
        // launch.
        app.pause().stop().destroy();
        Cocos2dxEngine.out = System.out;
    }

    /** The engine's lines that the call printed: the call, its answer and what it set off. */
    private String call(String line) throws Exception {
        printed.reset();
        Engine.call(app.get(), line);
        return printed.toString("UTF-8");
    }

    /** Whether the call's lines come to hold this (waited for as Engine.await waits: at once on a quiet machine). */
    private boolean answers(String line, String expected) throws Exception {
        call(line);
        return printedComes(expected);
    }

    /**
     * The buffer is read afresh on each poll, so text printed after the call returned is still
     * seen.
     */
    private boolean printedComes(String expected) throws InterruptedException {
        return Engine.await(app.get(), () -> printed.toString(StandardCharsets.UTF_8).contains(expected));
    }

    @Test
    public void startHandsLuaItsStateAndPlatformCallsWaitForPlatformInit() throws Exception {
        // Clearing the static flag puts Lua back before platform init, so login, logout and exit
        // print no native line yet. platformListServer and platformLoginGame answer even then.
        // Once platformInit has answered, the same three calls reach their native callbacks.
        ReflectionHelpers.setStaticField(AppActivity.class, "_luaStateInited", false);
        assertFalse(call("platformLogin()").contains("native"));
        assertFalse(call("platformLogout()").contains("native"));
        assertFalse(call("platformExit()").contains("native"));
        assertTrue(answers("platformListServer()", "native nativePlatformListServer()"));
        assertTrue(answers("platformLoginGame(\"7\", \"r1\")", "native nativePlatformLoginGame(\"7\", \"r1\")"));
        assertTrue(answers("platformInit()", "native nativePlatformInit()"));
        assertTrue(answers("platformLogin()", "native nativePlatformLogin()"));
        assertTrue(answers("platformLogout()", "native nativePlatformLogout()"));
        assertTrue(answers("platformExit()", "native nativePlatformExit()"));
    }

    @Test
    public void clipboardKeepsWhatLuaSets() throws Exception {
        call("setClipboard(\"gift code 42\")");
        assertTrue(answers("getClipboard()", "=> \"gift code 42\""));
    }

    @Test
    public void openWebStartsTheViewer() throws Exception {
        assertTrue(answers("openWeb(\"https://example.org/news\")", "screen opened: browser page https://example.org/news"));
    }

    @Test
    public void fileUriIsThePathOfTheFile() throws Exception {
        // The path comes back unchanged, space included, with nothing escaped.
        assertTrue(answers("getFileUri(\"/data/shots/a b.png\")", "=> \"/data/shots/a b.png\""));
    }

    @Test
    public void notchHeightOfAKnownModelIsTheStatusBar() throws Exception {
        // The default model gives 0. After Build.MODEL is set to a model the notch code knows, the
        // answer equals NotchUtils' status bar height, which must be positive for the check to
        // mean anything.
        assertTrue(answers("getNotchHeight()", "=> 0"));
        ReflectionHelpers.setStaticField(Build.class, "MODEL", "ONEPLUS A6000");
        int statusBar = org.cocos2dx.lua.utils.NotchUtils.getStatusBarHeight(app.get());
        assertTrue(statusBar > 0);
        assertTrue(answers("getNotchHeight()", "=> " + statusBar));
    }

    @Test
    public void storageAndMemorySizes() throws Exception {
        File external = Environment.getExternalStorageDirectory();
        assertTrue(answers("getStoragePath()", "=> \"" + external.getAbsolutePath() + "\""));
        // This registers 1000 total, 500 free and 300 available blocks for the external directory.
        // Available memory is 300 times ShadowStatFs.BLOCK_SIZE, and getAvailableSize is that
        // number divided by 1000 with long division.
        ShadowStatFs.registerStats(external, 1000, 500, 300);
        long bytes = 300L * ShadowStatFs.BLOCK_SIZE;
        assertTrue(answers("getAvailableExternalMemorySize()", "=> " + bytes));
        assertTrue(answers("getAvailableSize()", "=> " + bytes / 1000));
    }

    @Test
    public void assetCopyMirrorsAssetsAndKeepsExistingFiles() throws Exception {
        File dir = new File(app.get().getFilesDir(), "res");
        // copyAssets mirrors the asset folder under dir, so the loader script appears at the same
        // relative path.
        call("copyAssets(\"fenvevio_res\", \"" + dir + "\")");
        File loader = new File(dir, "fenvevio_lua/fenvevio_loader.lua");
        assertTrue(loader.length() > 0);
        // The copy is overwritten with known text, and copyFile onto an existing file must then
        // leave it untouched.
        java.nio.file.Files.write(loader.toPath(), "kept".getBytes());
        call("copyFile(\"fenvevio_res/fenvevio_lua/fenvevio_loader.lua\", \"" + loader + "\")");
        assertEquals("kept", new String(java.nio.file.Files.readAllBytes(loader.toPath())));
        File missing = new File(dir, "none.txt");
        // An asset that does not exist must not create the destination file.
        call("copyFile(\"no/such/asset.txt\", \"" + missing + "\")");
        assertFalse(missing.exists());
    }

    @Test
    public void storagePermissionIsRequestedOnlyWhileMissing() throws Exception {
        // The answer is true while the write permission is missing, and a request goes out with
        // request code 1; once the permission is granted, the answer is false.
        assertTrue(answers("checkStoragePermission()", "=> true"));
        assertEquals(1, shadowOf(app.get()).getLastRequestedPermission().requestCode);
        shadowOf(app.get().getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(answers("checkStoragePermission()", "=> false"));
    }

    @Test
    public void saveImageToAlbumWritesAJpegOrAnswersNull() throws Exception {
        File png = new File(app.get().getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A real 4x4 PNG on disk gives the save call an image it can decode.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String answer = call("saveImageToAlbum(\"" + png + "\", \"t\", \"x\")");
        // Cuts the quoted path out of the answer line. The first +4 skips the arrow, space and
        // quote, and the second +4 keeps the ".jpg" extension.
        String saved = answer.substring(answer.indexOf("=> \"") + 4, answer.lastIndexOf(".jpg\"") + 4);
        assertTrue(saved.startsWith(app.get().getFilesDir().getPath()));
        assertTrue(new File(saved).length() > 0);
        // An unreadable source path answers null instead of a path.
        assertTrue(answers("saveImageToAlbum(\"/no/such.png\", \"t\", \"x\")", "=> null"));
    }

    @Test
    public void wifiStateAndNetworkChanges() throws Exception {
        ConnectivityManager cm = app.get().getSystemService(ConnectivityManager.class);
        // Wi-Fi connected makes isWifiConnected true, and a connectivity broadcast hands the
        // engine 1. Mobile gives false and 2. No active network gives 0.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(answers("isWifiConnected()", "=> true"));
        assertTrue(broadcastNetworkChange("native nativeOnNetworkChange(1)"));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(answers("isWifiConnected()", "=> false"));
        assertTrue(broadcastNetworkChange("native nativeOnNetworkChange(2)"));
        shadowOf(cm).setActiveNetworkInfo(null);
        assertTrue(broadcastNetworkChange("native nativeOnNetworkChange(0)"));
    }

    private boolean broadcastNetworkChange(String expected) throws Exception {
        printed.reset();
        // The broadcast reaches the activity's registered receiver; Engine.settle is called before
        // the buffer is polled for the native line.
        app.get().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Engine.settle(app.get());
        return printedComes(expected);
    }

    @Test
    public void shareOfAMissingFileOrToAnUnknownPlaceAnswersNothing() throws Exception {
        // A missing file sent to facebook or instagram, and an existing file sent to twitter, all
        // end without any native callback.
        assertFalse(call("shareToSocial(\"facebook\", \"/no/such.png\")").contains("native"));
        assertFalse(call("shareToSocial(\"instagram\", \"/no/such.png\")").contains("native"));
        File shot = File.createTempFile("shot", ".png", app.get().getCacheDir());
        assertFalse(call("shareToSocial(\"twitter\", \"" + shot + "\")").contains("native"));
    }

    @Test
    public void inputDialogHandsTheSubmittedTextToTheEngine() throws Exception {
        // openInput's first argument becomes the field's hint and its second becomes the starting
        // text.
        call("openInput(\"Your name\", \"Ann\")");
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText text = dialog.findViewById(com.ali.games.ejoy.star001.R.id.et_content);
        assertEquals("Ann", text.getText().toString());
        assertEquals("Your name", text.getHint().toString());
        text.setText("Bob");
        printed.reset();
        // Submit hands the edited text, not the starting one, to nativeOnInputEnd and dismisses
        // the dialog.
        dialog.findViewById(com.ali.games.ejoy.star001.R.id.tv_submit).performClick();
        Engine.settle(app.get());
        assertTrue(printedComes("native nativeOnInputEnd(\"Bob\")"));
        assertFalse(dialog.isShowing());

        call("openInput(\"\", \"\")");
        printed.reset();
        // Cancel tells the engine nothing, even with an empty hint and empty text.
        ShadowDialog.getLatestDialog().findViewById(com.ali.games.ejoy.star001.R.id.tv_cancel).performClick();
        Engine.settle(app.get());
        assertFalse(printed.toString("UTF-8").contains("native"));
    }
}
