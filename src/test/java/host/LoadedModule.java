package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import cn.brivovia.speech.view.OnMultiClickListener;
import cn.uc.gamesdk.lib.comment.IVoiceManager;
import cn.uc.gamesdk.voice.commanders.SoLoader;

import java.util.concurrent.RejectedExecutionException;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Tests start with the module loaded as the example loads it and its voice manager published. */
@RunWith(RobolectricTestRunner.class)
public abstract class LoadedModule {
    protected Application app;
    protected ModuleHost host;
    protected IVoiceManager voice;
    protected HostListener listener;
    protected Activity activity;

    @Before
    public void loadModule() throws Exception {
        // The guard's time is static and Robolectric's clock starts again with each test.
        OnMultiClickListener.lastClickTime = 0;
        app = RuntimeEnvironment.getApplication();
        host = new ModuleHost(app);
        host.send("init");
        ModuleHost.await(SoLoader::isLibraryHasLoaded);
        host.send("create_voice_manager");
        voice = ModuleHost.voiceManager();
        listener = new HostListener(app);
        HostExample.toneMicrophone(1000);
    }

    @After
    public void releaseModule() {
        try {
            voice.release();
        } catch (RejectedExecutionException alreadyReleased) {
            // the test released it
        }
    }

    /** Initialises with the example's params and shows the recorder in an activity. */
    protected void initAndShow() throws InterruptedException {
        voice.initSDK(HostExample.PARAMS, listener);
        ModuleHost.await(() -> listener.has("init true"));
        show();
    }

    /** Shows the recorder in an activity. */
    protected void show() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(voice.getRecoderView());
    }

    /** As initAndShow, with the microphone permission granted. */
    protected void initAndShowWithPermission() throws InterruptedException {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        initAndShow();
    }

    protected void startDialog() throws InterruptedException {
        ModuleHost.tap(activity.findViewById(cn.uc.gamesdk.voice.R.id.recoder));
        ModuleHost.await(() -> listener.has("start"));
    }
}
