package net.evnezo.driver;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  // Fields from the variant

  /**
   * 版本名称
   */
  public static final String VERSION_NAME = "1.0.007";
  /**
   * 版本号
   */
  public static final int VERSION_CODE = 6;
  // Fields from build type

  // Field from build type: release
  public static final String BUILD_TYPE = "release";
  /**
   * 应用 id
   */
  public static final String APPLICATION_ID = "net.evnezo.taxi.driver";
  /**
   * Debug 模式
   */
  public static final boolean DEBUG = false;
  /**
   * 渠道名称
   */
  public static final String FLAVOR = "oppo";

}
