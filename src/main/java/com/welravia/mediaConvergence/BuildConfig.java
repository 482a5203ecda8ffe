package com.welravia.mediaConvergence;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.iqgtv.guangdian";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "quangang";
  public static final int VERSION_CODE = 20201123;
  public static final String VERSION_NAME = "@string/versionName";
}
