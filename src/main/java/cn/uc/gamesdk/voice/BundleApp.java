/*
 * Module entry point that, once onCreate runs, keeps the framework-created instance in a static
 * field for callers without a context.
 */
package cn.uc.gamesdk.voice;

import cn.brivovia.genericframework.basic.RegisterModuleApp;
import cn.brivovia.genericframework.module.ModuleApplication;

@RegisterModuleApp
public class BundleApp extends  ModuleApplication{

    private static BundleApp sInstance;

    @Override
    public void onCreate() {
        super.onCreate();

        sInstance = this;
    }

    /**
     * Returns null until onCreate has run.
     */
    public static BundleApp getInstance() {
        return sInstance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
