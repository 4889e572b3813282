/*
 * Test double for IVoiceEventListener that turns each callback into a short string, prints it and
 * appends it to events. Tests can then poll has(...) or check the exact order of events.
 * hasPermission reads the application's live RECORD_AUDIO state, and requestPermission grants the
 * permission through Robolectric, so a first start asks for it and a later start finds it held.
 * debug is a public switch that tests set before initSDK.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import cn.uc.gamesdk.lib.comment.IVoiceEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The host's listener: prints and records each callback, answers hasPermission from the
 * permissions the app holds and grants the one it is asked for.
 */
public class HostListener implements IVoiceEventListener {
    /**
     * Callbacks may append from engine threads while tests read this list. Iterating over it still
     * requires holding the list's lock.
     */
    public final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private final Application app;
    public boolean debug = false;

    public HostListener(Application app) {
        this.app = app;
    }

    private void record(String event) {
        System.out.println("host <- " + event);
        events.add(event);
    }

    /** Whether an event has been recorded. */
    public boolean has(String event) {
        // Exact string match against the formats built below, for example "init true" or "text
        // Hello.".
        return events.contains(event);
    }

    @Override
    public void onInitResult(boolean result) {
        record("init " + result);
    }

    @Override
    public void onRecognitionResult(String text) {
        record("text " + text);
    }

    @Override
    public void onError(int errCode, String errMsg) {
        record("error " + errCode + " " + errMsg);
    }

    @Override
    public void onStart() {
        record("start");
    }

    @Override
    public void onFinish() {
        record("finish");
    }

    @Override
    public boolean hasPermission() {
        // Checked on every call, so a grant made by requestPermission is seen at the next check.
        return app.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void requestPermission(String permission) {
        record("requestPermission " + permission);
        // Grants whichever permission string was requested, after recording the request.
        shadowOf(app).grantPermissions(permission);
    }

    @Override
    public String getDeviceId() {
        // Fixed value that SpeechDialogTest expects to find in the engine parameters.
        return "host-device-1";
    }

    @Override
    public boolean isDebug() {
        return debug;
    }

    @Override
    public void statSDKEvent(String action, String event, String status, HashMap<String, String> properties) {
        // properties appear in HashMap.toString form, for example {status=manual}. A null map adds
        // nothing, which gives events such as "stat click asr_start".
        record("stat " + action + " " + event + (properties == null ? "" : " " + properties));
    }
}
