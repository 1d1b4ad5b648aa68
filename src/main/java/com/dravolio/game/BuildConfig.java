package com.dravolio.game;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ccsg.gamecenter.taptap";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "taptap";
  public static final int VERSION_CODE = 202;
  public static final String VERSION_NAME = "2.0.2";
  public static final int TYPE = 1;
}
