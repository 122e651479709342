/*
 * Stand-in for the GCloud voice engine, which Maven Central does not serve: a voice service and
 * its native engine are not rebuilt here. It keeps the engine's state (app info, init, mode, room,
 * mic and speaker) and, like the engine, hands its results to the notify listener only from
 * Poll(). There is no voice server and no audio device on this machine, so joining a room,
 * applying a message key and uploading or downloading a file end in CODE_NO_SERVER, and recording
 * in CODE_NO_DEVICE. Only the members that vng.com.sdk.internal.VoiceEngineManager calls are here.
 */
package com.gcloudsdk.gcloud.voice;

import android.app.Activity;
import android.content.Context;
import java.io.File;
import java.util.ArrayDeque;
import java.util.Queue;
import java.util.function.Consumer;

public final class GCloudVoiceEngine {
  public static final int CODE_SUCC = 0;
  public static final int CODE_NOT_INIT = 1;
  public static final int CODE_PARAM = 2;
  public static final int CODE_MODE_STATE = 3;
  public static final int CODE_NO_SERVER = 4;
  public static final int CODE_NO_DEVICE = 5;
  public static final int CODE_FILE = 6;

  private static final GCloudVoiceEngine INSTANCE = new GCloudVoiceEngine();

  private final Queue<Consumer<IGCloudVoiceNotify>> pending = new ArrayDeque<>();
  private IGCloudVoiceNotify notify;
  private Context context;
  private String appId, appKey, openId;
  private boolean initialised, micOpen, speakerOpen;
  private int mode;

  private GCloudVoiceEngine() {}

  public static GCloudVoiceEngine getInstance() { return INSTANCE; }

  public synchronized int init(Context context, Activity activity) {
    this.context = context;
    return CODE_SUCC;
  }

  public synchronized int SetAppInfo(String appId, String appKey, String openId) {
    if (empty(appId) || empty(appKey) || empty(openId)) return CODE_PARAM;
    this.appId = appId;
    this.appKey = appKey;
    this.openId = openId;
    return CODE_SUCC;
  }

  public synchronized int Init() {
    if (context == null || appId == null) return CODE_NOT_INIT;
    initialised = true;
    return CODE_SUCC;
  }

  public synchronized int SetNotify(IGCloudVoiceNotify notify) {
    this.notify = notify;
    return CODE_SUCC;
  }

  public synchronized int SetMode(int mode) {
    if (!initialised) return CODE_NOT_INIT;
    this.mode = mode;
    return CODE_SUCC;
  }

  public synchronized int JoinTeamRoom(String roomName, int timeoutMillis) {
    if (!initialised) return CODE_NOT_INIT;
    if (empty(roomName)) return CODE_PARAM;
    pending.add(n -> n.OnJoinRoom(CODE_NO_SERVER, roomName, 0));
    return CODE_SUCC;
  }

  public synchronized int QuitRoom(String roomName, int timeoutMillis) {
    if (!initialised) return CODE_NOT_INIT;
    pending.add(n -> n.OnQuitRoom(CODE_SUCC, roomName));
    return CODE_SUCC;
  }

  public synchronized int ApplyMessageKey(int timeoutMillis) {
    if (!initialised) return CODE_NOT_INIT;
    pending.add(n -> n.OnApplyMessageKey(CODE_NO_SERVER));
    return CODE_SUCC;
  }

  public synchronized int OpenMic() { if (!initialised) return CODE_NOT_INIT; micOpen = true; return CODE_SUCC; }

  public synchronized int CloseMic() { if (!initialised) return CODE_NOT_INIT; micOpen = false; return CODE_SUCC; }

  public synchronized int OpenSpeaker() { if (!initialised) return CODE_NOT_INIT; speakerOpen = true; return CODE_SUCC; }

  public synchronized int CloseSpeaker() { if (!initialised) return CODE_NOT_INIT; speakerOpen = false; return CODE_SUCC; }

  public synchronized int StartRecording(String filePath) {
    if (!initialised) return CODE_NOT_INIT;
    return empty(filePath) ? CODE_PARAM : CODE_NO_DEVICE;
  }

  public synchronized int StopRecording() { return initialised ? CODE_SUCC : CODE_NOT_INIT; }

  public synchronized int PlayRecordedFile(String filePath) {
    if (!initialised) return CODE_NOT_INIT;
    if (filePath == null || !new File(filePath).isFile()) return CODE_FILE;
    pending.add(n -> n.OnPlayRecordedFile(speakerOpen ? CODE_SUCC : CODE_NO_DEVICE, filePath));
    return CODE_SUCC;
  }

  public synchronized int StopPlayFile() { return initialised ? CODE_SUCC : CODE_NOT_INIT; }

  public synchronized int UploadRecordedFile(String filePath, int timeoutMillis) {
    if (!initialised) return CODE_NOT_INIT;
    if (filePath == null || !new File(filePath).isFile()) return CODE_FILE;
    pending.add(n -> n.OnUploadFile(CODE_NO_SERVER, filePath, ""));
    return CODE_SUCC;
  }

  public synchronized int DownloadRecordedFile(String fileId, String downloadPath, int timeoutMillis) {
    if (!initialised) return CODE_NOT_INIT;
    if (empty(fileId) || empty(downloadPath)) return CODE_PARAM;
    pending.add(n -> n.OnDownloadFile(CODE_NO_SERVER, downloadPath, fileId));
    return CODE_SUCC;
  }

  /** Hands the results gathered since the last call to the notify listener, on the caller's thread. */
  public int Poll() {
    while (true) {
      Consumer<IGCloudVoiceNotify> next;
      IGCloudVoiceNotify n;
      synchronized (this) {
        next = pending.poll();
        n = notify;
      }
      if (next == null) return CODE_SUCC;
      if (n != null) next.accept(n);
    }
  }

  private static boolean empty(String s) { return s == null || s.isEmpty(); }
}
