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
        SoLoader.loadLibrary();
    }

    @RegisterMessage(name = "create_voice_manager",threadMode = ThreadMode.MAIN)
    public void createVoiceManager(GMessage message){
        if(SoLoader.isLibraryHasLoaded()){
            NuiSDKManager nuiSDKManager = new NuiSDKManager(BundleApp.getInstance().getContext());
            IVoiceManager iVoice = new IVoiceManager() {

                public void initSDK(String s, IVoiceEventListener iVoiceEventListener) {
                    nuiSDKManager.initSDK(s, new IEventCallback() {
                        @Override
                        public void onInitResult(boolean b) {
                            iVoiceEventListener.onInitResult(b);
                        }

                        @Override
                        public void onRecognitionResult(String s) {
                            iVoiceEventListener.onRecognitionResult(s);
                        }

                        @Override
                        public void onError(int i, String s) {
                            iVoiceEventListener.onError(i,s);
                        }

                        @Override
                        public void onStart() {
                            iVoiceEventListener.onStart();;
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
                        public void requestPermission(String s) {
                            iVoiceEventListener.requestPermission(s);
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
                        public void statSDKEvent(String event, String table, String spm, HashMap<String, String> params) {
                            iVoiceEventListener.statSDKEvent(event,table,spm,params);
                        }
                    });
                }

                public void reInit(String s) {
                    nuiSDKManager.reInit(s);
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

            GundamPluginHelper.getInstance().putCache("key_voice_manager",iVoice);
        }

    }
}
