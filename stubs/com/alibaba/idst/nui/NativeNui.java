// Stand-in for the native speech engine and its cloud recognition service (neither is rebuilt).
// It checks its init params, pulls 20 ms audio frames from the callback while a dialog runs, and
// recognises no speech: what the service answers is handed in through answer(...) and delivered
// during the running dialog.
package com.alibaba.idst.nui;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class NativeNui {
    private static final String TAG = "NativeNui";
    public static final int ERROR_INVALID_PARAMS = 1;
    public static final int ERROR_WRONG_STATE = 2;
    private static final int FRAME_BYTES = 640;
    private static final long FRAME_MILLIS = 20;
    private static final Queue<Object> ANSWERS = new ConcurrentLinkedQueue<>();

    private INativeNuiCallback callback;
    private Thread dialog;
    private volatile boolean running;

    /** Queues the service's JSON answer for the running dialog. */
    public static void answer(String response) {
        ANSWERS.add(response);
    }

    /** Queues a service error for the running dialog; it ends the dialog. */
    public static void answer(int errorCode) {
        ANSWERS.add(errorCode);
    }

    public String getVersion() {
        return "stand-in-1.0";
    }

    public int initialize(INativeNuiCallback callback, String params, Constants.LogLevel level, boolean saveLog) {
        Log.i(TAG, "initialize " + params);
        try {
            JSONObject json = new JSONObject(params);
            if (json.has("app_key") && json.has("token")) {
                this.callback = callback;
                return 0;
            }
        } catch (JSONException e) {
            Log.e(TAG, "bad params: " + e.getMessage());
        }
        return ERROR_INVALID_PARAMS;
    }

    public int setParams(String params) {
        Log.i(TAG, "setParams " + params);
        return 0;
    }

    /** Opens the audio and returns at once; frames are pulled on a thread of its own. */
    public synchronized int startDialog(Constants.VadMode vadMode, String params) {
        if (callback == null) {
            return ERROR_WRONG_STATE;
        }
        final INativeNuiCallback cb = callback;
        cb.onNuiAudioStateChanged(Constants.AudioState.STATE_OPEN);
        cb.onNuiEventCallback(Constants.NuiEvent.EVENT_TRANSCRIBER_STARTED, 0, 0, null, null);
        running = true;
        dialog = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] frame = new byte[FRAME_BYTES];
                while (running) {
                    cb.onNuiNeedAudioData(frame, FRAME_BYTES);
                    Object answer = ANSWERS.poll();
                    if (answer instanceof Integer) {
                        running = false;
                        ANSWERS.clear();
                        cb.onNuiEventCallback(Constants.NuiEvent.EVENT_ASR_ERROR, (Integer) answer, 0, null, null);
                        cb.onNuiAudioStateChanged(Constants.AudioState.STATE_PAUSE);
                        return;
                    }
                    if (answer != null) {
                        String response = (String) answer;
                        cb.onNuiEventCallback(eventOf(response), 0, 0, null, new AsrResult(response));
                    }
                    try {
                        Thread.sleep(FRAME_MILLIS);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "nui-dialog");
        dialog.start();
        return 0;
    }

    /** Ends the running dialog: audio pauses, then the transcription completes. */
    public synchronized int stopDialog() {
        if (!endDialog()) {
            return ERROR_WRONG_STATE;
        }
        callback.onNuiAudioStateChanged(Constants.AudioState.STATE_PAUSE);
        callback.onNuiEventCallback(Constants.NuiEvent.EVENT_TRANSCRIBER_COMPLETE, 0, 0, null, null);
        return 0;
    }

    public synchronized int release() {
        endDialog();
        if (callback != null) {
            callback.onNuiAudioStateChanged(Constants.AudioState.STATE_CLOSE);
            callback = null;
        }
        return 0;
    }

    /** Stops pulling audio and drops answers left for the dialog; false when none was running. */
    private boolean endDialog() {
        Thread thread = dialog;
        dialog = null;
        ANSWERS.clear();
        if (thread == null || !thread.isAlive()) {
            return false;
        }
        running = false;
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return true;
    }

    /** The service marks a finished sentence with sentence_end; anything else is a partial result. */
    private static Constants.NuiEvent eventOf(String response) {
        try {
            JSONObject output = new JSONObject(response).getJSONObject("payload").getJSONObject("output");
            JSONObject sentence = output.has("sentence") ? output.getJSONObject("sentence")
                    : output.getJSONObject("transcription");
            if (sentence.optBoolean("sentence_end")) {
                return Constants.NuiEvent.EVENT_SENTENCE_END;
            }
        } catch (JSONException e) {
            Log.e(TAG, "bad answer: " + e.getMessage());
        }
        return Constants.NuiEvent.EVENT_ASR_PARTIAL_RESULT;
    }
}
