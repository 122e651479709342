/*
 * Records microphone audio to a file for Lua callers and returns results through asynchronous
 * callbacks. The synchronized onStart and onStop check a four-value state. From STOPPED, onStart
 * runs startRecording, which configures and starts one shared MediaRecorder and reports success
 * itself. From a running state, onStop runs stopRecording, which stops and releases the recorder,
 * reads the file back and answers with its bytes. All state is static, so only one recording
 * exists at a time, and an optional RecordVolumeTracer reports amplitude from a timer thread until
 * stopRecording stops it.
 */
package com.torbenix.fenvevio;

import android.media.MediaRecorder;
import android.util.Log;

import com.torbenix.fenvevio.utils.LogUtil;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class EjoyMediaRecorder {
    private static final String TAG = "EjoyMediaRecorder";
    private static final int defaultChannel = 1; // mono
    private static final int defaultEncodingBitTate = 16;
    private static final int defaultMaxDuration = 180 * 1000; // 180s
    /**
     * 5 * 1024 * 1024 = 5242880 bytes. It is the default recorder size limit and also the cap on
     * how many bytes stopRecording reads back.
     */
    private static final int defaultMaxFilesize = 1024 * 1024 * 5; // 5M
    private static final int defaultSamplingRate = 44100;
    private static MediaRecorder recorder;
    /**
     * Set by startRecording and read by stopRecording for the file's name and bytes; onStop clears
     * it after each stop.
     */
    private static File recordFile;
    private static String recordFormat; // only support amr & m4a
    private static int recordSamplingRate;

    private static final int defaultVolumeTracePeriod = 200; // 200ms
    private static RecordVolumeTracer recordVolumeTracer;

    private enum RecordState {
        STARTING,
        STARTED,
        STOPPING,
        STOPPED,
    }

    private static RecordState recordState = RecordState.STOPPED;

    /**
     * Sends {succ, message} to the Lua callback id. If building the object fails, the error is
     * logged and the response still goes out with whatever fields were already put.
     */
    private static void LuaCallback(int cbId, boolean succ, String message) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("succ", succ);
            ret.put("message", message);
        } catch (JSONException e3) {
            Log.e(TAG, "Failed to create callback", e3);
        }
        LuaCall.onAsyncCallResponse(cbId, ret, null);
    }

    /**
     * Only STOPPED leads to a start. In every other state the caller gets a failure callback
     * naming the state, and the state is left as it was. Success is reported from inside
     * startRecording, so this method only reports failures.
     */
    protected static synchronized void onStart(int cbId, JSONObject params) {
        String errMessage = null;
        switch (recordState) {
            case STARTING:
                errMessage = "recorder is starting";
                break;
            case STARTED:
                errMessage = "recorder is started";
                break;
            case STOPPING:
                errMessage = "recorder is stopping";
                break;
            case STOPPED:
                try {
                    recordState = RecordState.STARTING;
                    startRecording(cbId, params);
                    // This line is also reached when startRecording returns early on a bad amr
                    // sampling rate, which leaves a null recorder and the state STOPPED.
                    recordState = (null != recorder) ? RecordState.STARTED : RecordState.STOPPED;
                } catch (Exception e) {
                    Log.e(TAG, "Failed to start MediaRecorder", e);
                    recordState = RecordState.STOPPED; // be sure we set state STOPPED
                    // Releases a recorder left half-configured by the failed call, so the next
                    // start builds a fresh one.
                    if (null != recorder) {
                        recorder.release();
                    }
                    recorder = null;
                    errMessage = "failed to start recorder";
                }
                break;
        }

        if (null != errMessage) {
            LuaCallback(cbId, false, errMessage);
        }
    }

    /**
     * Stopping is allowed from STARTING or STARTED, and the answer comes from stopRecording or the
     * catch. From STOPPING or STOPPED the caller still gets {was_recording:false, filesize:0}
     * instead of silence.
     */
    protected static synchronized void onStop(int cbId) {
        switch (recordState) {
            case STARTING:
            case STARTED:
                try {
                    recordState = RecordState.STOPPING;
                    stopRecording(cbId);
                    recordState = RecordState.STOPPED; // be sure we set state STOPPED
                } catch (Exception e) {
                    LuaCallback(cbId, false, "failed to stop recorder");
                } finally {
                    recordState = RecordState.STOPPED; // be sure we set state STOPPED
                    recorder = null;
                    recordFile = null;
                }
                break;
            case STOPPING:
            case STOPPED:
                JSONObject ret = new JSONObject();
                try {
                    ret.put("was_recording", false);
                    ret.put("filesize", 0);
                } catch (JSONException e3) {
                    Log.e(TAG, "Failed to create callback", e3);
                }
                LuaCall.onAsyncCallResponse(cbId, ret, null);
                break;
        }
    }

    /**
     * The MediaRecorder setters are called after setOutputFormat. Android's MediaRecorder expects
     * the source, then the format, then the encoder and the parameters, and rejects them out of
     * order by throwing, which onStart turns into a failed start.
     */
    private static void startRecording(int cbId, JSONObject params) throws Exception {
        if (null == recorder) {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        }
        // params
        recordSamplingRate = params.optInt("sampling_rate", defaultSamplingRate);

        // With neither "format" nor "sampling_rate" given, the format is amr and the rate is
        // 44100. That matches neither 8000 nor 16000 and is rejected below, so an amr caller has
        // to pass one of those two rates.
        recordFormat = params.optString("format", "amr");
        if (recordFormat.equals("amr")) {
            if (recordSamplingRate == 8000) {
                recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            } else if (recordSamplingRate == 16000) {
                recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_WB);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_WB);
            } else {
                // only support 8000 or 16000
                recorder.release();
                recorder = null;
                LuaCallback(cbId, false, "wrong amr sampling rate!");
                return;
            }
        } else if (recordFormat.equals("m4a")) {
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        }
        recorder.setAudioSamplingRate(recordSamplingRate);
        // Without the key, the encoder's own default bit rate applies. defaultEncodingBitTate is
        // used only when the key is present but cannot be read as an int.
        if (params.has("encoding_bit_rate")) {
            recorder.setAudioEncodingBitRate(params.optInt("encoding_bit_rate", defaultEncodingBitTate));
        }
        recorder.setAudioChannels(params.optInt("channel", defaultChannel));
        recorder.setMaxDuration(params.optInt("max_duration", defaultMaxDuration));
        recorder.setMaxFileSize(params.optLong("max_filesize", defaultMaxFilesize));

        // For example, filename "voice" with format m4a gives "voice.m4a" in the record directory.
        // Without a filename the result is "noname.<format>".
        String filename = params.optString("filename", "noname") + "." + recordFormat;
        recordFile = new File(EJoyMedia.getRecordDir(), filename);
        // Deleting first means a second start with the same filename replaces the earlier
        // recording instead of writing over an existing file.
        if (recordFile.exists()) {
            recordFile.delete();
        }
        recorder.setOutputFile(recordFile.getAbsolutePath());
        // ready
        recorder.prepare();
        recorder.start();

        boolean traceVolume = params.optBoolean("trace_volume", false);
        if (traceVolume) {
            int period = params.optInt("volume_trace_period", defaultVolumeTracePeriod);
            recordVolumeTracer = new RecordVolumeTracer(cbId, period);
            recordVolumeTracer.startTrace();
        }

        // Sent last, so a success callback means the recorder and any tracer are already running.
        LuaCallback(cbId, true, "recorder starts successfully");
    }

    /**
     * The tracer is stopped first so its timer stops polling a recorder that is about to be
     * released. Reset and release run even when stop throws, for example when stop comes right
     * after start with no audio captured. The exception then reaches onStop and the file is not
     * read.
     */
    private static void stopRecording(int cbId) throws Exception {
        if (null != recordVolumeTracer) {
            recordVolumeTracer.stopTrace();
            recordVolumeTracer = null;
        }

        // stop
        try {
            recorder.stop();
        } finally {
            recorder.reset();
            recorder.release();
        }

        int filesize = 0;
        byte[] data = null;
        String filename = recordFile.getName();
        if (recordFile.exists()) {
            try {
                filesize = (int)recordFile.length();
                // read at most 5M, the reported filesize stays the real one
                data = new byte[filesize > defaultMaxFilesize ? defaultMaxFilesize : filesize];
                // readFully reads exactly data.length bytes. For a 6000000-byte file, only the
                // first 5242880 bytes are returned while filesize still reports 6000000.
                DataInputStream dataInputStream = new DataInputStream(new FileInputStream(recordFile));
                dataInputStream.readFully(data);
                dataInputStream.close();
            } catch (Exception e) {
                Log.e(TAG, "Failed to read record file", e);
            }
        }

        JSONObject ret = new JSONObject();
        try {
            ret.put("was_recording", true);
            ret.put("filesize", filesize);
            ret.put("filename", filename);
            ret.put("format", recordFormat);
            ret.put("sampling_rate", recordSamplingRate);
        } catch (JSONException e3) {
            Log.e(TAG, "Failed to create callback", e3);
        }
        LuaCall.onAsyncCallResponse(cbId, ret, data);
    }

    /**
     * Polls the recorder's peak amplitude on its own Timer thread. Both the volume events and the
     * final stop event go to the start call's callback id, not the stop call's.
     */
    private static class RecordVolumeTracer {
        int cbId;
        int period;
        Timer timer;

        RecordVolumeTracer(int id, int timer_period) {
            cbId = id;
            period = timer_period;
        }

        public void startTrace() {
            if (null == recorder) {
                return;
            }
            timer = new Timer();
            // The first run is immediate (delay 0), then it repeats every period ms. With period
            // 200, ticks come at about 0, 200 and 400 ms, each reporting the peak since the
            // previous getMaxAmplitude call.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (null == recorder) {
                        timer.cancel();
                        timer = null;
                        return;
                    }
                    JSONObject ret = new JSONObject();
                    try {
                        int volume = recorder.getMaxAmplitude();
                        LogUtil.i("cur volume: " + volume);
                        ret.put("volume", volume);
                        FenveVio.getInstance().onLuaCallback("MEDIA_RECORD", cbId, ret, null);
                    } catch (Exception e3) {
                        Log.e(TAG, "Failed to create callback", e3);
                    }
                }
            }, 0, period);
        }

        /**
         * Sends {stop:true} so the Lua side learns the volume stream has ended. It is sent even
         * when no timer was running.
         */
        public void stopTrace() {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            JSONObject ret = new JSONObject();
            try {
                ret.put("stop", true);
            } catch (JSONException e3) {
                Log.e(TAG, "Failed to create callback", e3);
            }
            FenveVio.getInstance().onLuaCallback("MEDIA_RECORD", cbId, ret, null);
        }
    }

}
