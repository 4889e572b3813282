/*
 * Contract for a speech transcriber: init once with params and callback, start and stop dialogs,
 * swap params, and forward stats.
 */
package cn.brivovia.speech.transcriber;

import java.util.HashMap;

public interface ISpeechTranscriber {
    void init(String initParams, String modelParams, String apiParams, String model, ITranscriberCallback callback);

    boolean startDialog();

    void stopDialog(String msg);

    void requestPermission();

    void reInit(String modelParams, String apiParams, String model);

    void statSDKEvent(String action, String event, String status, HashMap<String, String> properties);
}
