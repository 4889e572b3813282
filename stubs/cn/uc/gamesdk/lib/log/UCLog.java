// Stand-in for the host's library (not rebuilt): the host's log, written to android.util.Log.
package cn.uc.gamesdk.lib.log;

import android.util.Log;

public class UCLog {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
