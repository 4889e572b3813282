package cn.uc.gamesdk.voice;

/**
 * Wrapper class for the resources directory in the
 * module source tree.
 * The aapt tool automatically generates the R.java
 */
public final class R {

    public static final class string {
        public static final int app_name = 2130968576;
        public static final int build_time = 2130968577;
        public static final int cm_export_data = 2130968578;
        public static final int cm_ver = 2130968579;
        public static final int fd_m = 2130968580;
        public static final int fd_sdk = 2130968581;
        public static final int fd_stable = 2130968582;
        public static final int fd_update = 2130968583;
        public static final int file_flag = 2130968584;
        public static final int file_update = 2130968585;
        public static final int file_verify = 2130968586;
        public static final int file_version = 2130968587;
        public static final int ptl_plugin = 2130968588;
        public static final int ptl_plugin_name = 2130968589;
        public static final int ptl_plugin_srcDir = 2130968590;
        public static final int ptl_plugin_ver = 2130968591;
        public static final int ptl_type = 2130968592;
        public static final int resp_head_md5 = 2130968593;
        public static final int resp_https_url = 2130968594;
        public static final int resp_plugin_name = 2130968595;
        public static final int resp_plugin_type = 2130968596;
        public static final int resp_plugin_ver = 2130968597;
        public static final int resp_plugins = 2130968598;
        public static final int resp_size = 2130968599;
        public static final int resp_tail_crc = 2130968600;
        public static final int resp_update_type = 2130968601;
        public static final int resp_url = 2130968602;
        public static final int resp_ve = 2130968603;
    }

    public static final class layout {
        public static final int comment_main_view = 2130903040;
    }

    public static final class id {
        public static final int btn_view = 2131034115;
        public static final int recoder = 2131034114;
        public static final int soundWaveView = 2131034112;
        public static final int tips = 2131034113;
    }

    public static final class drawable {
        public static final int bg_recoder_btn = 2130837504;
        public static final int bg_recoder_tips = 2130837505;
        public static final int ic_recoder = 2130837506;
        public static final int update_dialog_plain_image = 2130837507;
        public static final int update_dialog_sky_image = 2130837508;
        public static final int update_progress_btn_normal = 2130837509;
        public static final int update_progress_btn_pressed = 2130837510;
        public static final int update_progress_color2 = 2130837511;
        public static final int update_progress_plain_image = 2130837512;
    }

    public static final class attr {
        public static final int danceDuration = 2130771972;
        public static final int idleDuration = 2130771974;
        public static final int maxDanceDelay = 2130771973;
        public static final int maxIdleHeight = 2130771975;
        public static final int maxVolume = 2130771971;
        public static final int maxVolumeBarHeight = 2130771977;
        public static final int minVolume = 2130771970;
        public static final int minVolumeBarHeight = 2130771976;
        public static final int volumeBarColor = 2130771980;
        public static final int volumeBarHalfWidth = 2130771979;
        public static final int volumeBarMargin = 2130771978;
        public static final int volumeCount = 2130771968;
        public static final int volumeIdleCount = 2130771969;
    }

    public static final class styleable {
          public static final int[] SoundWaveView = {
                  0x7f010000, 0x7f010001, 0x7f010002,
                  0x7f010003, 0x7f010004, 0x7f010005,
                  0x7f010006, 0x7f010007, 0x7f010008,
                  0x7f010009, 0x7f01000a, 0x7f01000b,
                  0x7f01000c
          };
          public final static int SoundWaveView_volumeCount = 0;
          public final static int SoundWaveView_volumeIdleCount = 1;
          public final static int SoundWaveView_minVolume = 2;
          public final static int SoundWaveView_maxVolume = 3;
          public final static int SoundWaveView_danceDuration = 4;
          public final static int SoundWaveView_maxDanceDelay = 5;
          public final static int SoundWaveView_idleDuration = 6;
          public final static int SoundWaveView_maxIdleHeight = 7;
          public final static int SoundWaveView_minVolumeBarHeight = 8;
          public final static int SoundWaveView_maxVolumeBarHeight = 9;
          public final static int SoundWaveView_volumeBarMargin = 10;
          public final static int SoundWaveView_volumeBarHalfWidth = 11;
          public final static int SoundWaveView_volumeBarColor = 12;
    }
}
