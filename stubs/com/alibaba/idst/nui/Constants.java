// Stand-in for the native speech engine's constants (the engine is not rebuilt): only the values
// that the module names.
package com.alibaba.idst.nui;

public class Constants {
    public enum NuiEvent {
        EVENT_TRANSCRIBER_STARTED,
        EVENT_TRANSCRIBER_COMPLETE,
        EVENT_SENTENCE_START,
        EVENT_ASR_PARTIAL_RESULT,
        EVENT_SENTENCE_END,
        EVENT_VAD_START,
        EVENT_VAD_END,
        EVENT_ASR_ERROR,
        EVENT_DIALOG_ERROR,
        EVENT_MIC_ERROR
    }

    public enum AudioState {
        STATE_OPEN,
        STATE_PAUSE,
        STATE_CLOSE
    }

    public enum LogLevel {
        LOG_LEVEL_NONE
    }

    public enum VadMode {
        TYPE_P2T
    }

    public enum NuiVprEvent {
    }
}
