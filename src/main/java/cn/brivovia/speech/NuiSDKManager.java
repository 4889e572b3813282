/*
 * Bridges the host app to AliYunSpeechTranscriber and to a CommentView built around that same
 * transcriber. initSDK parses one JSON config and adds device and debug settings. It then hands
 * the transcriber an adapter that forwards its events to IEventCallback and drives the view's
 * volume, stop and error states. Recording starts through the view and stops through the
 * transcriber. reInit swaps model and api params between dialogs, and release ends the
 * transcriber.
 */
package cn.brivovia.speech;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.brivovia.speech.transcriber.AliYunSpeechTranscriber;
import cn.brivovia.speech.transcriber.ITranscriberCallback;
import cn.brivovia.speech.view.CommentView;

import java.util.HashMap;

import org.json.JSONObject;

public class NuiSDKManager {

    private final AliYunSpeechTranscriber speechTranscriber;
    private final Context mContext;
    private final CommentView commentView;

    public NuiSDKManager(Context context) {
        speechTranscriber = new AliYunSpeechTranscriber();
        mContext = context;
        commentView = new CommentView(context, speechTranscriber);
    }

    /**
     * param must be JSON with an initParams object, a modelParams object holding nls_config.model,
     * and apiParams. Any parse failure, missing key or other exception goes to the catch. Then
     * transcriber.init is never called and the host gets onInitResult(false) at once.
     */
    public void initSDK(String param, IEventCallback iEventCallback) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            JSONObject initParams = jsonObject.getJSONObject("initParams");
            initParams.put("device_id", iEventCallback.getDeviceId());
            if (iEventCallback.isDebug()) {
                initParams.put("debug_path", mContext.getExternalCacheDir().getAbsolutePath() + "/debug");
                // The log size cap is 50 * 1024 * 1024 = 52,428,800 bytes.
                initParams.put("max_log_file_size", 50 * 1024 * 1024);
            }
            // modelParams is passed as JSON text, and its model name is also pulled out
            // separately. init returns at once; the real outcome comes later through onInitResult.
            speechTranscriber.init(initParams.toString(), jsonObject.getString("modelParams"),
                    jsonObject.getString("apiParams"), jsonObject.getJSONObject("modelParams").getJSONObject("nls_config").getString("model"), new ITranscriberCallback() {
                        @Override
                        public void onInitResult(boolean result) {
                            iEventCallback.onInitResult(result);
                        }

                        @Override
                        public void onRecognitionResult(String text) {
                            // Empty results are not forwarded to the host.
                            if (!TextUtils.isEmpty(text)) {
                                iEventCallback.onRecognitionResult(text);
                            }
                        }

                        @Override
                        public void onVolume(int volume) {
                            commentView.setVolume(volume);
                        }

                        @Override
                        public void onError(int errCode, String errMsg) {
                            // The host hears the error before the view is reset.
                            iEventCallback.onError(errCode, errMsg);
                            commentView.onError();
                        }

                        @Override
                        public void onStart() {
                            iEventCallback.onStart();
                        }

                        @Override
                        public void onFinish() {
                            commentView.stop();
                            iEventCallback.onFinish();
                        }

                        @Override
                        public boolean hasPermission() {
                            return iEventCallback.hasPermission();
                        }

                        @Override
                        public void requestPermission(String permission) {
                            iEventCallback.requestPermission(permission);
                        }

                        @Override
                        public boolean isDebug() {
                            return iEventCallback.isDebug();
                        }

                        @Override
                        public void statSDKEvent(String action, String event, String status,
                                                 HashMap<String, String> properties) {
                            iEventCallback.statSDKEvent(action, event, status, properties);
                        }


                    });
        } catch (Exception e) {
            e.printStackTrace();
            iEventCallback.onInitResult(false);
            Log.e("NuiSDKManager", "initSDK error: " + e.getMessage());
        }
    }

    public View getRecoderView() {
        return commentView.getCommentView();
    }

    public void stopRecoder() {
        // The "manual" status is recorded in the asr_stop stat; nothing happens if no dialog is
        // running.
        speechTranscriber.stopDialog("manual");
    }

    public void startRecoder() {
        // Recording is started through the view, not by calling the transcriber here.
        commentView.startRecorder();
    }

    /**
     * Reads only modelParams, apiParams and the model name; initParams are not reapplied. Failures
     * are only printed, and the host gets no callback.
     */
    public void reInit(String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            speechTranscriber.reInit(jsonObject.getString("modelParams"),
                    jsonObject.getString("apiParams"), jsonObject.getJSONObject("modelParams").getJSONObject("nls_config").getString("model"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void release() {
        speechTranscriber.release();
    }
}
