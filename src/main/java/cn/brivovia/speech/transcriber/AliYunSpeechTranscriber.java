/*
 * Runs streaming recognition on the NativeNui engine, feeding it microphone audio from an
 * AudioRecord and turning engine events into ITranscriberCallback calls. Engine initialize,
 * setParams, startDialog, stopDialog and release run on one single-thread executor, off the
 * caller's thread and in the order queued. The engine pulls audio through onNuiNeedAudioData and
 * starts, pauses or releases the recorder through onNuiAudioStateChanged. init must run before
 * startDialog or stopDialog, since those use the stored callback and params. release ends the
 * instance.
 */
package cn.brivovia.speech.transcriber;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import cn.brivovia.speech.stat.EventKey;
import cn.brivovia.speech.stat.EventType;
import cn.brivovia.speech.util.DBCalculator;
import cn.brivovia.speech.util.SpeechUtils;

import com.alibaba.idst.nui.AsrResult;
import com.alibaba.idst.nui.Constants;
import com.alibaba.idst.nui.INativeNuiCallback;
import com.alibaba.idst.nui.KwsResult;
import com.alibaba.idst.nui.NativeNui;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class AliYunSpeechTranscriber implements ISpeechTranscriber, INativeNuiCallback {
    private static final String TAG = "SpeechTranscriber";

    // 音频参数设置
    private static final int SAMPLE_RATE = 16000;
    /**
     * The recorder buffer is WAVE_FRAME_SIZE * 4 = 2560 bytes. At 16000 Hz mono 16-bit PCM (32000
     * bytes per second) that holds 80 ms, and one 640-byte frame is 20 ms.
     */
    private static final int WAVE_FRAME_SIZE = 640;
    private final NativeNui nativeNui = new NativeNui();

    private AudioRecord mAudioRecorder = null;
    private ITranscriberCallback iTranscriberCallback = null;
    /**
     * One worker thread runs every engine call queued here, so a stop queued right after a start
     * runs only once the start has returned.
     */
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();
    /**
     * Text of the sentences already finished in the current dialog; startDialog clears it, and it
     * is prefixed to every reported result.
     */
    private String resultText = "";
    private String modelParams = null;
    private String apiParams = null;
    /**
     * Volatile because the caller's thread sets it and engine callbacks clear it. It is true from
     * startDialog until completion, an error or stopDialog.
     */
    private volatile boolean isStart = false;
    /**
     * Model name from nls_config; it chooses which JSON field holds the sentence in result events.
     */
    private String currentModel = "";

    /**
     * Stores the callback and params at once, then queues engine initialization, whose outcome
     * reaches the callback later on the worker thread. Code 0 reports success with an init_succ
     * stat. Any other code reports failure with an init_fail stat carrying the code and its
     * message. The callback must be non-null.
     */
    public void init(String initParams, String modelParams, String apiParams, String model, final ITranscriberCallback iTranscriberCallback) {
        Log.i(TAG, "current sdk version: " + nativeNui.getVersion());
        this.iTranscriberCallback = iTranscriberCallback;
        this.modelParams = modelParams;
        this.apiParams = apiParams;
        this.currentModel = model;
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                int ret = nativeNui.initialize(AliYunSpeechTranscriber.this, initParams, Constants.LogLevel.LOG_LEVEL_NONE, iTranscriberCallback.isDebug());
                Log.i(TAG, "result = " + ret);
                if (ret == 0) {
                    iTranscriberCallback.onInitResult(true);
                    iTranscriberCallback.statSDKEvent(EventType.EVENT_TYPE_CUSTOM, "init_succ", "", null);
                } else {
                    iTranscriberCallback.onInitResult(false);
                    String msgText = SpeechUtils.getMsgWithErrorCode(ret, "init");
                    HashMap<String, String> map = new HashMap<>();
                    map.put(EventKey.KEY_ERROR_CODE, String.valueOf(ret));
                    map.put(EventKey.KEY_ERROR_MSG, msgText);
                    iTranscriberCallback.statSDKEvent(EventType.EVENT_TYPE_CUSTOM, "init_fail", "", map);
                    Log.e(TAG, "初始化的信息：" + msgText);
                }
            }
        });
    }

    /**
     * Does nothing unless a dialog is running. The flag is cleared first, so repeated calls send
     * one asr_stop stat with msg as its status and queue one engine stop.
     */
    public void stopDialog(String msg) {
        if (isStart) {
            isStart = false;
            HashMap<String, String> map = new HashMap<>();
            map.put(EventKey.KEY_STATUS, msg);
            iTranscriberCallback.statSDKEvent(EventType.EVENT_TYPE_CUSTOM, "asr_stop", "", map);
            Log.i(TAG, "onStop");
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    nativeNui.stopDialog();
                }
            });
        }
    }

    /**
     * Release work is queued behind any pending tasks, then the executor shuts down. Queued tasks
     * still run, but any later call that queues work is rejected with RejectedExecutionException.
     */
    public void release() {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                nativeNui.release();
                if (mAudioRecorder != null) {
                    mAudioRecorder.release();
                }
            }
        });
        executorService.shutdown();
    }

    /**
     * Returns false without starting when the host reports no mic permission; with no callback
     * set, the check is skipped. A true result only means the start was queued; an engine failure
     * arrives later through the error path.
     */
    public boolean startDialog() {
        boolean ret = true;
        resultText = "";
        if (iTranscriberCallback != null && !iTranscriberCallback.hasPermission()) {
            ret = false;
        }
        if (ret) {
            if (mAudioRecorder == null) {
                mAudioRecorder = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, SAMPLE_RATE,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, WAVE_FRAME_SIZE * 4);
                Log.d(TAG, "AudioRecorder new with sr " + SAMPLE_RATE);
            } else {
                Log.w(TAG, "AudioRecorder has been new with sr " + SAMPLE_RATE);
            }
            // Set before the start is queued, so a stopDialog issued while the engine is still
            // starting is not ignored. Its stop runs after the start on the same worker.
            isStart = true;
            Log.i(TAG, "nui set params " + modelParams);
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    // Params are applied on every start, so values from reInit take effect here.
                    nativeNui.setParams(modelParams);
                    // A start the engine rejects takes the dialog error path; only a started
                    // dialog reaches onStart.
                    int ret = nativeNui.startDialog(Constants.VadMode.TYPE_P2T, apiParams);
                    if (ret != 0) {
                        onNuiEventCallback(Constants.NuiEvent.EVENT_DIALOG_ERROR, ret, 0, null, null);
                    } else if (iTranscriberCallback != null) {
                        iTranscriberCallback.onStart();
                        iTranscriberCallback.statSDKEvent(EventType.EVENT_TYPE_CUSTOM, "asr_submit", "", null);
                    }
                    Log.i(TAG, "start done with " + ret);
                }
            });
        }
        return ret;
    }

    public void requestPermission() {
        if (iTranscriberCallback != null) {
            iTranscriberCallback.requestPermission(android.Manifest.permission.RECORD_AUDIO);
        }
    }

    /**
     * Only replaces the stored values; nothing reaches the engine until the next startDialog
     * applies them. The new model name changes result parsing at once.
     */
    @Override
    public void reInit(String modelParams, String apiParams, String model) {
        this.modelParams = modelParams;
        this.apiParams = apiParams;
        this.currentModel = model;
    }

    @Override
    public void statSDKEvent(String action, String event, String status,
                             HashMap<String, String> properties) {
        if (iTranscriberCallback != null) {
            iTranscriberCallback.statSDKEvent(action, event, status, properties);
        }
    }

    @Override
    public void onNuiEventCallback(Constants.NuiEvent event, final int resultCode, int arg2,
                                   KwsResult kwsResult, AsrResult asrResult) {
        Log.i(TAG, "event=" + event + " resultCode=" + resultCode);
        switch (event) {
            case EVENT_TRANSCRIBER_STARTED:
                if (asrResult != null) {
                    try {
                        JSONObject jsonResult = new JSONObject(asrResult.allResponse);
                        jsonResult.getJSONObject("header");
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG, "解析结果错误 " + e.getMessage());
                    }
                }
                Log.d(TAG, "EVENT_TRANSCRIBER_STARTED");
                break;
            // The host hears onFinish before the flag clears, so isStart still reads true inside
            // that callback.
            case EVENT_TRANSCRIBER_COMPLETE:
                Log.d(TAG, "EVENT_TRANSCRIBER_COMPLETE");
                if (iTranscriberCallback != null) {
                    iTranscriberCallback.onFinish();
                }
                isStart = false;
                break;
            case EVENT_SENTENCE_START:
                Log.d(TAG, "EVENT_SENTENCE_START");
                break;
            // Partial and final results share one parse. Each report is resultText plus the
            // current text, and only a sentence_end result appends to resultText. Example: with
            // resultText "Hi. ", a partial "how" reports "Hi. how". A final "how are you." then
            // reports "Hi. how are you." and is kept in resultText.
            case EVENT_ASR_PARTIAL_RESULT:
            case EVENT_SENTENCE_END:
                try {
                    JSONObject jsonResult = new JSONObject(asrResult.allResponse);
                    JSONObject payload = jsonResult.getJSONObject("payload");
                    JSONObject output = payload.getJSONObject("output");
                    JSONObject sentenceJson = null;
                    // Models whose name contains "gummy" carry the text under
                    // payload.output.transcription; others carry it under payload.output.sentence.
                    if (currentModel.contains("gummy")) {
                        sentenceJson = output.getJSONObject("transcription");
                    } else {
                        sentenceJson = output.getJSONObject("sentence");
                    }
                    String text = sentenceJson.getString("text");
                    if (iTranscriberCallback != null) {
                        iTranscriberCallback.onRecognitionResult(resultText + text);
                    }
                    boolean end = sentenceJson.getBoolean("sentence_end");
                    if (end) {
                        resultText += text;
                    }
                } catch (Exception e) {
                    // A malformed response, a missing field or a null asrResult ends here: the
                    // event is dropped and the callback hears nothing.
                    e.printStackTrace();
                }
                break;
            case EVENT_VAD_START:
                Log.d(TAG, "EVENT_VAD_START");
                break;
            case EVENT_VAD_END:
                Log.d(TAG, "EVENT_VAD_END");
                break;
            case EVENT_ASR_ERROR:
            case EVENT_DIALOG_ERROR:
            case EVENT_MIC_ERROR:
                // All three error kinds share one path. The dialog is over, so a later stopDialog
                // is a no-op. Each is reported, then logged as asr_stop with status error.
                isStart = false;
                // SpeechUtils builds the message from the code with the "start" context. The error
                // and the stat are only sent when a callback is set.
                String msgText = SpeechUtils.getMsgWithErrorCode(resultCode, "start");
                if (iTranscriberCallback != null) {
                    iTranscriberCallback.onError(resultCode, msgText);
                    Log.e(TAG, " EVENT_ASR_ERROR :" + msgText);
                    HashMap<String, String> map = new HashMap<>();
                    map.put(EventKey.KEY_ERROR_CODE, String.valueOf(resultCode));
                    map.put(EventKey.KEY_ERROR_MSG, msgText);
                    map.put(EventKey.KEY_STATUS, "error");
                    iTranscriberCallback.statSDKEvent(EventType.EVENT_TYPE_CUSTOM, "asr_stop", "", map);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The engine pulls audio here. Returns the byte count read from the recorder, or -1 when there
     * is no recorder or it is not initialized. Each read also reports a volume: the buffer's dB
     * level from DBCalculator plus 10.
     */
    @Override
    public int onNuiNeedAudioData(byte[] buffer, int len) {
        int ret = -1;
        if (mAudioRecorder != null) {
            if (mAudioRecorder.getState() != AudioRecord.STATE_INITIALIZED) {
                Log.e(TAG, "audio recorder not init");
            } else {
                ret = mAudioRecorder.read(buffer, 0, len);
                int volume = (int) DBCalculator.calculateDB(buffer, ret) + 10;
                if (iTranscriberCallback != null) {
                    iTranscriberCallback.onVolume(volume);
                }
            }
        }
        return ret;
    }

    /**
     * The engine drives the recorder: open starts capture, pause stops it and close releases it.
     * Each step is skipped when no recorder exists yet.
     */
    @Override
    public void onNuiAudioStateChanged(Constants.AudioState state) {
        Log.i(TAG, "onNuiAudioStateChanged");
        switch (state) {
            case STATE_OPEN:
                Log.i(TAG, "audio recorder start");
                if (mAudioRecorder != null) {
                    mAudioRecorder.startRecording();
                }
                Log.i(TAG, "audio recorder start done");
                break;
            case STATE_CLOSE:
                Log.i(TAG, "audio recorder close");
                if (mAudioRecorder != null) {
                    mAudioRecorder.release();
                }
                break;
            case STATE_PAUSE:
                Log.i(TAG, "audio recorder pause");
                if (mAudioRecorder != null) {
                    mAudioRecorder.stop();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onNuiAudioRMSChanged(float val) {
    }

    @Override
    public void onNuiVprEventCallback(Constants.NuiVprEvent event) {
        Log.i(TAG, "onNuiVprEventCallback event " + event);
    }

    @Override
    public void onNuiAssistEventCallback(Constants.NuiEvent nuiEvent, String s, int i, byte[] bytes) {

    }

    @Override
    public void onNuiLogTrackCallback(Constants.LogLevel level, String log) {
        Log.i(TAG, "onNuiLogTrackCallback log level:" + level + ", message -> " + log);
    }

    public boolean isStart() {
        return isStart;
    }

    private void saveAudioToFile(byte[] data) {

    }
}
