// Stand-in for the native speech engine's callback (the engine is not rebuilt): what the engine
// reports, and how it pulls microphone audio from its caller.
package com.alibaba.idst.nui;

public interface INativeNuiCallback {
    void onNuiEventCallback(Constants.NuiEvent event, int resultCode, int arg2, KwsResult kwsResult,
                            AsrResult asrResult);

    int onNuiNeedAudioData(byte[] buffer, int len);

    void onNuiAudioStateChanged(Constants.AudioState state);

    void onNuiAudioRMSChanged(float val);

    void onNuiVprEventCallback(Constants.NuiVprEvent event);

    void onNuiAssistEventCallback(Constants.NuiEvent event, String s, int i, byte[] bytes);

    void onNuiLogTrackCallback(Constants.LogLevel level, String log);
}
