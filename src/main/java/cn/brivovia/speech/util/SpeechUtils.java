package cn.brivovia.speech.util;

/**
 * Messages for the engine's error codes, as the host and the stat events receive them.
 */
public class SpeechUtils {

    /**
     * @param stage the step that failed: "init" or "start"
     */
    public static String getMsgWithErrorCode(int code, String stage) {
        return "speech " + stage + " failed, error code " + code;
    }
}
