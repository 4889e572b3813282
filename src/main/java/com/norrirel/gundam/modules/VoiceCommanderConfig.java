/*
 * Holds fixed class-name strings and message entries, all assigned once in the constructor since
 * every field is final.
 */
package com.norrirel.gundam.modules;

public final class VoiceCommanderConfig {
    final public String application;
    final public String VoiceCommander_controller;
    final public String[] VoiceCommander_messages;

    public VoiceCommanderConfig() {
        application = "cn.uc.gamesdk.voice.BundleApp";
        VoiceCommander_controller = "cn.uc.gamesdk.voice.commanders.VoiceCommander";
        // Each entry joins two names with an '@' separator.
        VoiceCommander_messages = new String[] {
                "init_posting@init",
                "create_voice_manager_main@createVoiceManager",
        };
    }
}
