package com.braletor.horseev.android.ovs;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.braletor.horseev.android.ovs";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.1.198626";
  public static final int VERSION_CODE = 198626;
}
