// Stand-in for the host's module framework (not rebuilt): a module's application, created by the
// host, which hands it the host's context and a folder for the module's native libraries.
package cn.brivovia.genericframework.module;

import android.content.Context;

import cn.uc.gamesdk.lib.AppContextHelper;

public abstract class ModuleApplication {

    public void onCreate() {
    }

    public void onDestroy() {
    }

    public Context getContext() {
        return AppContextHelper.appContext();
    }

    public String getModuleSoPath() {
        return getContext().getDir("module_so", Context.MODE_PRIVATE).getAbsolutePath();
    }
}
