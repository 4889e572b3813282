/*
 * Action names passed as the first argument of statSDKEvent.
 */
package cn.brivovia.speech.stat;

public class EventType {
    public static final String EVENT_TYPE_EXPOSE = "expose";
    public static final String EVENT_TYPE_CLICK = "click";
    public static final String EVENT_TYPE_CUSTOM = "custom";
}
