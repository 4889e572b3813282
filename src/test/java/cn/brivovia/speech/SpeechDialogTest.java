/*
 * Runs the published IVoiceManager through a dialog's lifecycle, with engine events injected
 * through NativeNui.answer. The cases are init success and failure, asking for permission on the
 * first tap, partial and final results, reInit, stop, engine errors, a start the engine refuses,
 * and release. Outcomes are read from the HostListener event list and from the newest log entry
 * under a tag. The host, voice, listener, app and activity fields and the show helpers are
 * inherited from LoadedModule.
 */
package cn.brivovia.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import cn.uc.gamesdk.voice.R;

import com.alibaba.idst.nui.NativeNui;

import java.util.ArrayList;
import java.util.List;

import host.HostExample;
import host.LoadedModule;
import host.ModuleHost;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** A dialog through the IVoiceManager that VoiceCommander publishes. */
public class SpeechDialogTest extends LoadedModule {

    /**
     * Takes the newest entry. If the tag has no entries, get(-1) throws.
     */
    private static String lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.get(logs.size() - 1).msg;
    }

    private List<String> texts() {
        List<String> texts = new ArrayList<>();
        // The list's own lock must be held while iterating, because callbacks may append from
        // other threads.
        synchronized (listener.events) {
            for (String event : listener.events) {
                if (event.startsWith("text ")) {
                    // 5 is the length of the "text " prefix.
                    texts.add(event.substring(5));
                }
            }
        }
        return texts;
    }

    @Test
    public void initPassesDeviceIdAndDebugSettingsToTheEngine() throws Exception {
        // Set before initSDK so isDebug returns true while init runs.
        listener.debug = true;
        voice.initSDK(HostExample.PARAMS, listener);
        ModuleHost.await(() -> listener.has("init true"));
        assertTrue(listener.has("stat custom init_succ"));
        // The test expects the logged engine parameters to contain the host's device id, a debug
        // path and a log size limit of 52428800, which is 50 × 1024 × 1024.
        String engineParams = lastLog("NativeNui");
        assertTrue(engineParams, engineParams.contains("\"device_id\":\"host-device-1\""));
        assertTrue(engineParams, engineParams.contains("debug_path"));
        assertTrue(engineParams, engineParams.contains("\"max_log_file_size\":52428800"));
    }

    @Test
    public void initFailsOnRejectedParamsAndAtOnceOnBadJson() throws Exception {
        voice.initSDK("{not json", listener);
        // Malformed JSON reports failure synchronously and with no stat, so the list is checked
        // without waiting.
        assertEquals(List.of("init false"), listener.events);

        // Renaming the token key makes the engine reject the parameters. The failure arrives
        // asynchronously, followed by an init_fail stat that carries the code and the message.
        voice.initSDK(HostExample.PARAMS.replace("\"token\"", "\"no_token\""), listener);
        ModuleHost.await(() -> listener.events.size() == 3);
        assertEquals("init false", listener.events.get(1));
        String failure = listener.events.get(2);
        assertTrue(failure, failure.startsWith("stat custom init_fail {"));
        assertTrue(failure, failure.contains("error_code=" + NativeNui.ERROR_INVALID_PARAMS));
        assertTrue(failure, failure.contains("error_msg=speech init failed"));
    }

    @Test
    public void startWithoutPermissionOnlyAsksForIt() throws Exception {
        initAndShow();
        ModuleHost.tap(activity.findViewById(R.id.recoder));
        assertTrue(listener.has("requestPermission " + Manifest.permission.RECORD_AUDIO));
        assertFalse(listener.has("start"));
        // The recorder button stays visible, so the dialog UI has not switched.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recoder).getVisibility());
    }

    @Test
    public void startWithPermissionStartsTheDialog() throws Exception {
        initAndShowWithPermission();
        startDialog();
        assertTrue(listener.has("stat click asr_start"));
        // The submit stat comes later than the click stat, so the test waits for it.
        ModuleHost.await(() -> listener.has("stat custom asr_submit"));
        assertFalse(listener.has("requestPermission " + Manifest.permission.RECORD_AUDIO));
    }

    @Test
    public void resultsShowCommittedSentencesWithTheCurrentPartial() throws Exception {
        initAndShowWithPermission();
        startDialog();
        // Four answers give three texts: the empty partial produces no callback, and the final
        // "Hello." stays as a prefix of the next partial.
        NativeNui.answer(HostExample.answer("", false));
        NativeNui.answer(HostExample.answer("Hello", false));
        NativeNui.answer(HostExample.answer("Hello.", true));
        NativeNui.answer(HostExample.answer("how", false));
        ModuleHost.await(() -> texts().size() == 3);
        assertEquals(List.of("Hello", "Hello.", "Hello.how"), texts());
    }

    @Test
    public void reInitAppliesNewModelToTheNextDialog() throws Exception {
        initAndShowWithPermission();
        String gummy = "{\"nls_config\":{\"model\":\"gummy-realtime\"}}";
        // The non-greedy pattern replaces the whole modelParams object, up to its first "}},",
        // with the gummy configuration.
        voice.reInit(HostExample.PARAMS.replaceAll("\"modelParams\":\\{.*?\\}\\},", "\"modelParams\":" + gummy + ","));
        startDialog();
        // The new model parameters reach the engine as a setParams call when the next dialog
        // starts.
        ModuleHost.await(() -> lastLog("NativeNui").startsWith("setParams"));
        assertEquals("setParams " + gummy, lastLog("NativeNui"));

        // This result sits under output.transcription rather than output.sentence, and the test
        // expects it to be delivered as text.
        NativeNui.answer("{\"payload\":{\"output\":{\"transcription\":{\"text\":\"Hi\",\"sentence_end\":false}}}}");
        ModuleHost.await(() -> listener.has("text Hi"));
    }

    @Test
    public void stopFinishesTheDialogOnce() throws Exception {
        initAndShowWithPermission();
        startDialog();
        voice.stopRecoder();
        ModuleHost.await(() -> listener.has("finish"));
        // A second stop after the finish must emit no further stat and no further finish.
        voice.stopRecoder();
        // The sleep gives background work time, and the await that holds at once idles the main
        // looper before the counting.
        Thread.sleep(100);
        ModuleHost.await(() -> true);
        assertEquals(1, listener.events.stream().filter(e -> e.contains("asr_stop")).count());
        assertTrue(listener.has("stat custom asr_stop {status=manual}"));
        assertEquals(1, listener.events.stream().filter(e -> e.equals("finish")).count());
    }

    @Test
    public void engineErrorIsReportedAndTheViewResets() throws Exception {
        initAndShowWithPermission();
        startDialog();
        // An integer answer injects engine error code 42.
        NativeNui.answer(42);
        ModuleHost.await(() -> listener.has("error 42 speech start failed, error code 42"));
        ModuleHost.await(() -> listener.has("stat custom asr_stop {error_msg=speech start failed, "
                + "error code 42, error_code=42, status=error}"));
        ModuleHost.await(() -> listener.has("requestPermission " + Manifest.permission.RECORD_AUDIO));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recoder).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_view).getVisibility());
    }

    @Test
    public void startRejectedByTheEngineIsAnErrorAndNoDialog() throws Exception {
        // The permission is granted in advance, so the tap goes straight to the engine, which
        // refuses to start after the failed init with ERROR_WRONG_STATE.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        voice.initSDK(HostExample.PARAMS.replace("\"token\"", "\"no_token\""), listener);
        ModuleHost.await(() -> listener.has("init false"));
        show();
        ModuleHost.tap(activity.findViewById(R.id.recoder));
        ModuleHost.await(() -> listener.has("error " + NativeNui.ERROR_WRONG_STATE
                + " speech start failed, error code " + NativeNui.ERROR_WRONG_STATE));
        // Stopping after a start that never happened must not produce a manual asr_stop stat.
        voice.stopRecoder();
        ModuleHost.await(() -> listener.has("requestPermission " + Manifest.permission.RECORD_AUDIO));
        assertFalse(listener.has("start"));
        assertFalse(listener.has("stat custom asr_stop {status=manual}"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recoder).getVisibility());
    }

    @Test
    public void releaseClosesTheRecorderAndStopsTheWorker() throws Exception {
        initAndShowWithPermission();
        startDialog();
        voice.release();
        // The recorder closes asynchronously, so the test waits for its log line.
        ModuleHost.await(() -> lastLog("SpeechTranscriber").equals("audio recorder close"));
        // After release, initSDK fails synchronously: "init false" is already the last event, with
        // no wait.
        voice.initSDK(HostExample.PARAMS, listener);
        assertEquals("init false", listener.events.get(listener.events.size() - 1));
    }
}
