package com.elsalix.vehiclemanager;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.elsalix.vehiclemanager";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "productionAproProd";
  public static final int VERSION_CODE = 26;
  public static final String VERSION_NAME = "1.6";
  public static final String FLAVOR_buildType = "production";
  public static final String FLAVOR_brand = "apro";
  public static final String FLAVOR_environment = "prod";
}
