/*
 * Runs one complete voice dialog under Robolectric the way a host would. It loads the module
 * through ModuleHost, waits for the native libraries, takes the published IVoiceManager,
 * initialises it with PARAMS and places its recorder view in an activity. A sine-tone microphone
 * supplies audio, and NativeNui.answer injects recognition events. HostListener records every
 * callback so that each ModuleHost.await can poll for the event the next step needs. The order is
 * fixed: init before create_voice_manager, and a successful initSDK before the taps.
 */
package host;

import android.app.Activity;
import android.app.Application;

import cn.uc.gamesdk.lib.comment.IVoiceManager;
import cn.uc.gamesdk.voice.R;
import cn.uc.gamesdk.voice.commanders.SoLoader;

import com.alibaba.idst.nui.NativeNui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLog;

/**
 * The example: does the host's part under Robolectric, runs one dialog of two sentences and
 * prints what the host receives and what tracking committed.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    /**
     * Engine configuration in three groups. SpeechDialogTest builds variants of it by string
     * replacement, so the "token" key and the nested shape of modelParams must stay as written.
     */
    public static final String PARAMS = "{\"initParams\":{\"app_key\":\"example-key\",\"token\":\"example-token\","
            + "\"url\":\"wss://localhost/asr\"},"
            + "\"modelParams\":{\"nls_config\":{\"model\":\"realtime-asr\",\"sample_rate\":16000}},"
            + "\"apiParams\":{\"format\":\"pcm\"}}";

    /** The recognition service's answer for one piece of text. */
    public static String answer(String text, boolean sentenceEnd) {
        // text is spliced in without escaping, so it must not contain quotes or backslashes.
        // sentenceEnd marks whether the sentence is final.
        return "{\"header\":{\"event\":\"result-generated\"},\"payload\":{\"output\":{\"sentence\":"
                + "{\"text\":\"" + text + "\",\"sentence_end\":" + sentenceEnd + "}}}}";
    }

    /** A microphone that hears a steady tone. */
    public static void toneMicrophone(final int amplitude) {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                // Writes 16-bit little-endian samples, low byte first, and the i + 1 bound leaves
                // a trailing odd byte unwritten. The angle grows by π/40 per 2 bytes, so one cycle
                // spans 80 bytes, which is 40 samples.
                for (int i = 0; i + 1 < sizeInBytes; i += 2) {
                    short sample = (short) (amplitude * Math.sin(i * Math.PI / 40));
                    audioData[offsetInBytes + i] = (byte) sample;
                    audioData[offsetInBytes + i + 1] = (byte) (sample >> 8);
                }
                // Reports the full request as read, even when an odd last byte was left untouched.
                return sizeInBytes;
            }
        });
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ModuleHost host = new ModuleHost(app);
        host.send("init");
        // Loading after init completes asynchronously, so the manager is requested only once
        // SoLoader reports both libraries loaded.
        ModuleHost.await(SoLoader::isLibraryHasLoaded);
        host.send("create_voice_manager");
        IVoiceManager voice = ModuleHost.voiceManager();

        HostListener listener = new HostListener(app);
        voice.initSDK(PARAMS, listener);
        // The view is used only after initSDK has reported success.
        ModuleHost.await(() -> listener.has("init true"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(voice.getRecoderView());
        // The tone source is set before the taps, so the recorder reads it from its first frame.
        toneMicrophone(8000);
        // The first tap finds no permission and asks for it; the second starts.
        ModuleHost.tap(activity.findViewById(R.id.recoder));
        ModuleHost.tap(activity.findViewById(R.id.recoder));
        ModuleHost.await(() -> listener.has("start"));

        // Two pairs of a partial answer followed by its final form. The awaited text is the two
        // committed sentences joined with no separator.
        NativeNui.answer(answer("今天天气", false));
        NativeNui.answer(answer("今天天气很好。", true));
        NativeNui.answer(answer("我们出去走走", false));
        NativeNui.answer(answer("我们出去走走吧。", true));
        ModuleHost.await(() -> listener.has("text 今天天气很好。我们出去走走吧。"));

        // tap first idles past the click guard, so this click is not ignored and it ends the
        // dialog.
        ModuleHost.tap(activity.findViewById(R.id.btn_view));
        ModuleHost.await(() -> listener.has("finish"));
        voice.release();

        // Tracking entries are written to the log under the UtBizLog tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UtBizLog")) {
            System.out.println("tracking: " + item.msg);
        }
    }
}
