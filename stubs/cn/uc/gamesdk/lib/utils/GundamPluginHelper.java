// Stand-in for the host's library (not rebuilt): the cache through which a module hands objects
// to the host.
package cn.uc.gamesdk.lib.utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class GundamPluginHelper {
    private static final GundamPluginHelper INSTANCE = new GundamPluginHelper();
    private final Map<String, Object> cache = Collections.synchronizedMap(new HashMap<>());

    public static GundamPluginHelper getInstance() {
        return INSTANCE;
    }

    public void putCache(String key, Object value) {
        cache.put(key, value);
    }

    public Object getCache(String key) {
        return cache.get(key);
    }
}
