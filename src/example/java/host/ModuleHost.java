/*
 * Plays the host's module loader. From VoiceCommanderConfig it creates and starts the module's
 * application class, creates the controller, and parses each message route into a handler method
 * and a thread mode. send delivers a named message to its handler by reflection, either directly
 * or through the main looper. The static helpers read the published IVoiceManager from the plugin
 * cache, simulate taps spaced past the click guard, and run Robolectric's main looper until a
 * condition holds.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import cn.brivovia.genericframework.basic.GMessage;
import cn.brivovia.genericframework.basic.ThreadMode;
import cn.brivovia.genericframework.module.ModuleApplication;
import cn.brivovia.speech.view.OnMultiClickListener;
import cn.uc.gamesdk.lib.AppContextHelper;
import cn.uc.gamesdk.lib.comment.IVoiceManager;
import cn.uc.gamesdk.lib.utils.GundamPluginHelper;

import com.norrirel.gundam.modules.VoiceCommanderConfig;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The host's part, and no more: loads the module that VoiceCommanderConfig describes and routes
 * its messages to the controller, on Robolectric's main looper.
 */
public class ModuleHost {
    private final Object controller;
    /**
     * Both maps are keyed by message name and filled once, in the constructor.
     */
    private final Map<String, Method> handlers = new HashMap<>();
    private final Map<String, ThreadMode> modes = new HashMap<>();

    public ModuleHost(Context context) throws ReflectiveOperationException {
        // The context must be set before the module application's onCreate runs.
        AppContextHelper.setAppContext(context);
        VoiceCommanderConfig config = new VoiceCommanderConfig();
        ModuleApplication application =
                (ModuleApplication) Class.forName(config.application).getConstructor().newInstance();
        application.onCreate();
        controller = Class.forName(config.VoiceCommander_controller).getConstructor().newInstance();
        for (String entry : config.VoiceCommander_messages) {
            // name_mode@method
            String[] route = entry.split("@");
            // Splits at the last underscore because names can contain underscores:
            // "create_voice_manager_main@m" gives the name create_voice_manager and the mode MAIN.
            // An entry without "@" or without "_" throws here.
            int cut = route[0].lastIndexOf('_');
            String name = route[0].substring(0, cut);
            modes.put(name, ThreadMode.valueOf(route[0].substring(cut + 1).toUpperCase(Locale.ROOT)));
            // The handler must be a public method taking one GMessage, otherwise getMethod throws
            // and construction fails.
            handlers.put(name, controller.getClass().getMethod(route[1], GMessage.class));
        }
    }

    /** POSTING runs on the sender's thread; MAIN on the main thread, at once when already on it. */
    public void send(String name) {
        final GMessage message = new GMessage(name);
        Runnable delivery = new Runnable() {
            @Override
            public void run() {
                try {
                    // An exception thrown by the handler arrives wrapped by invoke and is rethrown
                    // as IllegalStateException. A name with no route makes handlers.get return
                    // null.
                    handlers.get(message.getName()).invoke(controller, message);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        };
        // Modes other than MAIN, and MAIN when the caller is already on the main thread, run
        // synchronously in the caller.
        if (modes.get(name) == ThreadMode.MAIN && Looper.myLooper() != Looper.getMainLooper()) {
            // Posted work runs only when the main looper is idled, for example by await.
            new Handler(Looper.getMainLooper()).post(delivery);
        } else {
            delivery.run();
        }
    }

    public static IVoiceManager voiceManager() {
        // Returns null until the module has put a manager under this key.
        return (IVoiceManager) GundamPluginHelper.getInstance().getCache("key_voice_manager");
    }

    /** A user's tap, more than the recorder's guard time after any earlier one. */
    public static void tap(View view) {
        // Advancing the main looper's clock by MIN_CLICK_DELAY_TIME + 1 ms also runs every task
        // that falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(OnMultiClickListener.MIN_CLICK_DELAY_TIME + 1));
        view.performClick();
    }

    /** Runs the main looper until the condition holds; fails after 5 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // The deadline uses wall-clock time, independent of Robolectric's looper clock.
        long deadline = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            // Idling runs posted main-thread work, and the sleep gives background threads real
            // time to progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle runs work posted just as the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
