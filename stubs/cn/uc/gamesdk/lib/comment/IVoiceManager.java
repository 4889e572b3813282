// Stand-in for the host's library (not rebuilt): the voice input that a module publishes to the
// host.
package cn.uc.gamesdk.lib.comment;

import android.view.View;

public interface IVoiceManager {
    void initSDK(String param, IVoiceEventListener listener);

    void reInit(String param);

    View getRecoderView();

    void stopRecoder();

    void release();
}
