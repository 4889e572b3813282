// Stand-in for the host's library (not rebuilt): holds the application context that the host
// sets before it loads a module.
package cn.uc.gamesdk.lib;

import android.content.Context;

public class AppContextHelper {
    private static Context sContext;

    public static void setAppContext(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context appContext() {
        return sContext;
    }
}
