/*
 * Takes the recorder view through its visible states on Robolectric's paused main looper. idleFor
 * advances the looper clock to run animations and timers. barHeights draws a SoundWaveView onto a
 * shadow canvas and reads back the height of each rectangle. The cases are the tips animation that
 * shared preferences limit to one showing, the tap-and-stop flow with its click guard,
 * volume-driven bar heights, the sixty-second limit with its ten-second countdown, disabling the
 * recorder, and SoundWaveView's clamping and rest state.
 */
package cn.brivovia.speech.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.brivovia.speech.transcriber.AliYunSpeechTranscriber;
import cn.uc.gamesdk.voice.R;

import java.time.Duration;

import host.HostExample;
import host.LoadedModule;
import host.ModuleHost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCanvas;

/** The recorder view that NuiSDKManager builds, shown in an activity. */
public class CommentViewTest extends LoadedModule {

    private void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private String buttonText() {
        return ((TextView) activity.findViewById(R.id.btn_view)).getText().toString();
    }

    /** The bars' heights as the wave draws them now. */
    private static float[] barHeights(SoundWaveView wave) {
        // A new canvas records only the rectangles from this one onDraw call, one per bar.
        Canvas canvas = new Canvas();
        wave.onDraw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        float[] heights = new float[drawn.getRectPaintHistoryCount()];
        for (int i = 0; i < heights.length; i++) {
            heights[i] = drawn.getDrawnRect(i).bottom - drawn.getDrawnRect(i).top;
        }
        return heights;
    }

    private static float max(float[] values) {
        float max = values[0];
        for (float value : values) {
            max = Math.max(max, value);
        }
        return max;
    }

    @Test
    public void tipsAnimateInOnlyOnTheFirstShowing() throws Exception {
        // Before init, the view shows the recorder button and hides the tips.
        View view = voice.getRecoderView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.recoder).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.tips).getVisibility());
        initAndShow();
        // After 500 ms the tips animation has completed, so alpha reads 1.
        idleFor(500);
        assertEquals(View.VISIBLE, visibility(R.id.tips));
        assertEquals(1f, activity.findViewById(R.id.tips).getAlpha(), 0f);
        // After the tips are shown once, need_tips is stored as false.
        assertFalse(app.getSharedPreferences("nui_sdk", 0).getBoolean("need_tips", true));

        // A newly published manager gives a second view, which reads the stored flag and keeps the
        // tips hidden.
        host.send("create_voice_manager");
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        second.setContentView(ModuleHost.voiceManager().getRecoderView());
        idleFor(500);
        assertEquals(View.GONE, second.findViewById(R.id.tips).getVisibility());
    }

    @Test
    public void tapShowsTheWaveAndASecondTapWithinASecondIsIgnored() throws Exception {
        initAndShowWithPermission();
        // The first tap switches to the wave and the button before any start callback arrives.
        ModuleHost.tap(activity.findViewById(R.id.recoder));
        assertEquals(View.VISIBLE, visibility(R.id.soundWaveView));
        assertEquals(View.VISIBLE, visibility(R.id.btn_view));
        assertEquals(View.GONE, visibility(R.id.recoder));
        assertEquals("说完了", buttonText());
        // A click without idling falls inside the guard time after the tap, so it is ignored and
        // no stop is recorded.
        activity.findViewById(R.id.btn_view).performClick();
        ModuleHost.await(() -> listener.has("start"));
        assertFalse(listener.has("stat custom asr_stop {status=manual}"));

        // ModuleHost.tap idles past the guard first, so this click stops the dialog.
        ModuleHost.tap(activity.findViewById(R.id.btn_view));
        assertTrue(listener.has("stat custom asr_stop {status=manual}"));
        ModuleHost.await(() -> listener.has("finish"));
        assertEquals(View.VISIBLE, visibility(R.id.recoder));
        assertEquals(View.GONE, visibility(R.id.soundWaveView));
        assertEquals(View.GONE, visibility(R.id.btn_view));
    }

    @Test
    public void louderAudioMakesTallerBars() throws Exception {
        initAndShowWithPermission();
        SoundWaveView wave = activity.findViewById(R.id.soundWaveView);
        // A quiet tone and then a loud one. Each is followed by real time for recorder reads and
        // by looper time for the bars to reach their targets.
        HostExample.toneMicrophone(300);
        startDialog();
        Thread.sleep(200);
        idleFor(400);
        float quiet = max(barHeights(wave));

        HostExample.toneMicrophone(20000);
        Thread.sleep(200);
        idleFor(400);
        float loud = max(barHeights(wave));
        assertTrue(quiet + " < " + loud, quiet < loud);
    }

    @Test
    public void countdownShowsTheLastTenSecondsAndStopsAutomaticallyAtSixty() throws Exception {
        initAndShowWithPermission();
        startDialog();
        // At 45 s the label still shows its default text. Near 50.5 s it shows the countdown with
        // about ten seconds left.
        idleFor(45_000);
        assertEquals("说完了", buttonText());
        idleFor(5_500);
        // Animation frames move Robolectric's clock on a little while the test waits.
        assertTrue(buttonText(), buttonText().matches("还剩(10|9)秒"));
        // By about 60.5 s the dialog has stopped on its own, which is reported as status=auto.
        idleFor(10_000);
        assertTrue(listener.has("stat custom asr_stop {status=auto}"));
        assertEquals(View.VISIBLE, visibility(R.id.recoder));
        assertEquals(View.GONE, visibility(R.id.soundWaveView));
    }

    @Test
    public void disableAudioRecoderHidesTheViewAndCancelsTheCountdown() {
        // Built directly rather than through the module, so that disableAudioRecoder is tested on
        // its own.
        CommentView commentView = new CommentView(app, new AliYunSpeechTranscriber());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(commentView.getCommentView());
        commentView.startRecorder();
        commentView.disableAudioRecoder();
        // Idling past sixty seconds shows that the countdown never ran: the label keeps its
        // default text.
        idleFor(61_000);
        assertEquals(View.GONE, commentView.getCommentView().getVisibility());
        assertEquals("说完了", buttonText());
    }

    @Test
    public void wavesClampTheVolumeAndStopDanceReturnsToRest() {
        SoundWaveView wave = new SoundWaveView(app, null);
        // -50 and 1000 lie outside the default range of 40 to 100, so they clamp to the minimum
        // and maximum bar heights.
        wave.handleVolume(-50);
        // 400 ms is more than the default maxDanceDelay plus danceDuration (100 + 200), so every
        // bar has reached its target.
        idleFor(400);
        float[] quietest = barHeights(wave);
        wave.handleVolume(1000);
        idleFor(400);
        float[] loudest = barHeights(wave);
        assertEquals(10, loudest.length);
        for (int i = 0; i < loudest.length; i++) {
            assertEquals(quietest[0], quietest[i], 0.01f);
            assertEquals(loudest[0], loudest[i], 0.01f);
        }
        assertTrue(quietest[0] < loudest[0]);

        wave.stopDance();
        float[] rest = barHeights(wave);
        // At rest the outer bars sit at minVolumeBarHeight, the same height as the clamped
        // quietest volume, and the middle idle bars stay below the loud height.
        assertEquals(quietest[0], rest[0], 0.01f);
        assertEquals(quietest[0], rest[rest.length - 1], 0.01f);
        assertTrue(max(rest) < loudest[0]);
    }
}
