package com.sytevex.bljc;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.sytevex.bljc";
  public static final String BUILD_TYPE = "release";
  public static final String OAK = "YOUR_APP_KEY";
  public static final String UTSVersion = "43303035394531";
  public static final int VERSION_CODE = 241;
  public static final String VERSION_NAME = "2.4.1";
}
