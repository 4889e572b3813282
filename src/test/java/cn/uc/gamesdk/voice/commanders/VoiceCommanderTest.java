/*
 * Sends the module's messages directly through ModuleHost. The first test checks that library
 * loading logs a start, a so-directory attempt and a success for each of two native libraries, in
 * order. The second checks that create_voice_manager publishes the IVoiceManager only after
 * loading has finished. For that, a latch holds the download task pool busy while the early
 * request is made.
 */
package cn.uc.gamesdk.voice.commanders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import cn.uc.gamesdk.lib.task.TaskPool;
import cn.uc.gamesdk.lib.utils.GundamPluginHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import host.ModuleHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class VoiceCommanderTest {

    @Test
    public void initLoadsBothLibrariesAndTracksEachStep() throws Exception {
        // The logs are cleared so that only this run's tracking entries are compared.
        ShadowLog.clear();
        ModuleHost host = new ModuleHost(RuntimeEnvironment.getApplication());
        host.send("init");
        ModuleHost.await(SoLoader::isLibraryHasLoaded);

        List<String> positions = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UtBizLog")) {
            // Reduces each tracking line to its position and item name, for example "start
            // neonui_shared".
            positions.add(item.msg.replaceAll(".* position=(\\S+) args=\\{item_name=(\\w+),.*", "$1 $2"));
        }
        assertEquals(List.of("start neonui_shared", "start_from_so_dir neonui_shared",
                "success_from_so_dir neonui_shared", "success neonui_shared",
                "start neonuijni_public", "start_from_so_dir neonuijni_public",
                "success_from_so_dir neonuijni_public", "success neonuijni_public"), positions);
    }

    @Test
    public void voiceManagerIsPublishedOnlyOnceLibrariesAreLoaded() throws Exception {
        // Removes any manager cached by an earlier test, so that null can be asserted.
        GundamPluginHelper.getInstance().putCache("key_voice_manager", null);
        ModuleHost host = new ModuleHost(RuntimeEnvironment.getApplication());
        CountDownLatch downloadThreadBusy = new CountDownLatch(1);
        // Holds the download thread until the latch opens, so work that init queues on the same
        // pool waits behind it.
        TaskPool.postDownloadTask(() -> {
            try {
                downloadThreadBusy.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        host.send("init");
        host.send("create_voice_manager");
        // Requested while loading is held back, so nothing has been published yet.
        assertNull(ModuleHost.voiceManager());

        downloadThreadBusy.countDown();
        ModuleHost.await(SoLoader::isLibraryHasLoaded);
        host.send("create_voice_manager");
        // The same request made after loading publishes the manager.
        assertNotNull(ModuleHost.voiceManager());
    }
}
