package cn.brivovia.speech.transcriber;

import java.util.HashMap;

/**
 * The init result, onStart and the error for a start the engine rejects come from the
 * transcriber's worker thread. The other events come from engine callbacks.
 */
public interface ITranscriberCallback {
    void onInitResult(boolean result);

    void onRecognitionResult(String text);

    void statSDKEvent(String action, String event, String status, HashMap<String, String> properties);

    boolean hasPermission();

    void requestPermission(String permission);

    void onError(int errCode, String errMsg);

    void onStart();

    void onFinish();

    boolean isDebug();

    void onVolume(int volume);

}
