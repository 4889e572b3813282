// Stand-in for the host's library (not rebuilt): the host's listener for voice input events.
package cn.uc.gamesdk.lib.comment;

import java.util.HashMap;

public interface IVoiceEventListener {
    void onInitResult(boolean result);

    void onRecognitionResult(String text);

    void onError(int errCode, String errMsg);

    void onStart();

    void onFinish();

    boolean hasPermission();

    void requestPermission(String permission);

    String getDeviceId();

    boolean isDebug();

    void statSDKEvent(String action, String event, String status, HashMap<String, String> properties);
}
