/*
 * Key names for the properties map sent with statSDKEvent.
 */
package cn.brivovia.speech.stat;

public class EventKey {
    public static final String KEY_ERROR_CODE = "error_code";
    public static final String KEY_ERROR_MSG = "error_msg";
    public static final String KEY_STATUS = "status";
}
