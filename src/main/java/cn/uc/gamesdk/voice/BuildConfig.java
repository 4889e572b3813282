package cn.uc.gamesdk.voice;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.uc.gamesdk.voice";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "net";
  public static final int VERSION_CODE = 4785617;
  public static final String VERSION_NAME = "9.8.11.10";
  public static final boolean IS_TEST = false;

  // 构建号
  public static final int    BUILD_NUMBER = 0;
  // 构建时间
  public static final String BUILD_TIME = "";
  // SDK 版本号
  public static final String SDK_VERSION = "V2.7.1_037";
}
