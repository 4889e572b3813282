/*
 * Host-side callbacks for NuiSDKManager: it receives init, start, finish, error, recognition and
 * stat events, and supplies the debug flag, mic permission and device id.
 */
package cn.brivovia.speech;

import java.util.HashMap;

public interface IEventCallback {
    void onInitResult(boolean result);

    void onError(int errCode, String errMsg);

    void onRecognitionResult(String text);

    void statSDKEvent(String action, String event, String status, HashMap<String, String> properties);

    void onStart();

    void onFinish();

    boolean isDebug();

    boolean hasPermission();

    void requestPermission(String permission);

    String getDeviceId();

}
