package com.tallemex.tranair;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.tallemex.tranair.debug";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "vanilla";
  public static final int VERSION_CODE = 238;
  public static final String VERSION_NAME = "2.70.01";
  public static final boolean MINT_ENABLED = true;
}
