package com.galdelor.demo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.tencent.tmgp.mxw3ol";
  public static final String BUILD_TYPE = "u3dkey";
  public static final String FLAVOR = "ysdk_mxw3";
  public static final int VERSION_CODE = 106;
  public static final String VERSION_NAME = "1.0.106";
}
