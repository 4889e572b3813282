/*
 * Handles two framework messages. "init" starts the background native-library load.
 * "create_voice_manager" runs on the main thread, builds a speech manager and publishes an adapter
 * for it in the plugin cache under "key_voice_manager". The adapter forwards each IVoiceManager
 * call to the speech manager and each speech callback to the caller's IVoiceEventListener without
 * changing the arguments. Callers must send "init" and let the load finish before asking for the
 * manager.
 */
package cn.uc.gamesdk.voice.commanders;

import android.view.View;

import cn.brivovia.genericframework.basic.GMessage;
import cn.brivovia.genericframework.basic.GundamCommander;
import cn.brivovia.genericframework.basic.RegisterMessage;
import cn.brivovia.genericframework.basic.ThreadMode;
import cn.brivovia.speech.IEventCallback;
import cn.brivovia.speech.NuiSDKManager;
import cn.uc.gamesdk.lib.comment.IVoiceEventListener;
import cn.uc.gamesdk.lib.comment.IVoiceManager;
import cn.uc.gamesdk.lib.utils.GundamPluginHelper;
import cn.uc.gamesdk.voice.BundleApp;

import java.util.HashMap;

public class VoiceCommander extends GundamCommander {

    @RegisterMessage(name= "init")
    public void init(GMessage message){
        // Returns at once while the load continues on a worker thread, so a "create_voice_manager"
        // message that arrives before the load completes finds the flag false.
        SoLoader.loadLibrary();
    }

    @RegisterMessage(name = "create_voice_manager",threadMode = ThreadMode.MAIN)
    public void createVoiceManager(GMessage message){
        // When the libraries are not loaded, nothing is put in the cache and no error is reported.
        if(SoLoader.isLibraryHasLoaded()){
            // A new speech manager is created for each message and captured by the adapter;
            // calling release on the adapter releases it.
            NuiSDKManager nuiSDKManager = new NuiSDKManager(BundleApp.getInstance().getContext());
            IVoiceManager iVoice = new IVoiceManager() {

                public void initSDK(String param, IVoiceEventListener iVoiceEventListener) {
                    // The listener is not checked for null, so a null listener fails only when the
                    // speech manager first calls back.
                    nuiSDKManager.initSDK(param, new IEventCallback() {
                        @Override
                        public void onInitResult(boolean result) {
                            iVoiceEventListener.onInitResult(result);
                        }

                        @Override
                        public void onRecognitionResult(String text) {
                            iVoiceEventListener.onRecognitionResult(text);
                        }

                        @Override
                        public void onError(int errCode, String errMsg) {
                            iVoiceEventListener.onError(errCode,errMsg);
                        }

                        @Override
                        public void onStart() {
                            iVoiceEventListener.onStart();
                        }

                        @Override
                        public void onFinish() {
                            iVoiceEventListener.onFinish();
                        }

                        @Override
                        public boolean hasPermission() {
                            return iVoiceEventListener.hasPermission();
                        }

                        @Override
                        public void requestPermission(String permission) {
                            iVoiceEventListener.requestPermission(permission);
                        }

                        @Override
                        public String getDeviceId() {
                            return iVoiceEventListener.getDeviceId();
                        }

                        @Override
                        public boolean isDebug() {
                            return iVoiceEventListener.isDebug();
                        }

                        @Override
                        public void statSDKEvent(String action, String event, String status, HashMap<String, String> properties) {
                            iVoiceEventListener.statSDKEvent(action,event,status,properties);
                        }
                    });
                }

                public void reInit(String param) {
                    nuiSDKManager.reInit(param);
                }

                public View getRecoderView() {
                    return nuiSDKManager.getRecoderView();
                }

                public void stopRecoder() {
                    nuiSDKManager.stopRecoder();
                }

                public void release() {
                    nuiSDKManager.release();
                }

            };

            // Other modules get the manager through this cache key rather than a return value,
            // because message handlers here return nothing.
            GundamPluginHelper.getInstance().putCache("key_voice_manager",iVoice);
        }

    }
}
