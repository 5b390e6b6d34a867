package com.altalor.robotmodaddon;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.altalor.robotmodaddon";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.74";
  public static final int VERSION_CODE = 174;
}
