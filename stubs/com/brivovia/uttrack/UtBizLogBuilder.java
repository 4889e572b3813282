// Stand-in for the tracking service's client (not rebuilt): commit writes the event with all its
// fields to android.util.Log under the tag UtBizLog instead of sending it.
package com.brivovia.uttrack;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class UtBizLogBuilder {
    private String event = "";
    private String page = "";
    private String column = "";
    private String position = "";
    private final Map<String, String> args = new LinkedHashMap<>();

    public static UtBizLogBuilder make() {
        return new UtBizLogBuilder();
    }

    public UtBizLogBuilder eventOfCustom() {
        event = "custom";
        return this;
    }

    public UtBizLogBuilder setPage(String page) {
        this.page = page;
        return this;
    }

    public UtBizLogBuilder setColumn(String column) {
        this.column = column;
        return this;
    }

    public UtBizLogBuilder setPosition(String position) {
        this.position = position;
        return this;
    }

    public UtBizLogBuilder setArgs(String key, String value) {
        args.put(key, value);
        return this;
    }

    public void commit() {
        Log.i("UtBizLog", "event=" + event + " page=" + page + " column=" + column
                + " position=" + position + " args=" + args);
    }
}
