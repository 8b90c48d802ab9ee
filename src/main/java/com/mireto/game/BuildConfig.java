package com.mireto.game;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.tencent.tmgp.mxw3ol";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "mxw3ol";
  public static final int VERSION_CODE = 91;
  public static final String VERSION_NAME = "10.0.1";
}
