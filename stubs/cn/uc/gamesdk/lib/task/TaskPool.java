// Stand-in for the host's library (not rebuilt): the host's download thread.
package cn.uc.gamesdk.lib.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskPool {
    private static final ExecutorService DOWNLOAD = Executors.newSingleThreadExecutor();

    public static void postDownloadTask(Runnable task) {
        DOWNLOAD.execute(task);
    }
}
