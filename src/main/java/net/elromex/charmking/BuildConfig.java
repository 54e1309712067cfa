package net.elromex.charmking;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "net.elromex.charmking";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 815080048;
  public static final String VERSION_NAME = "8.15.8";
}
