package gal.xunta.alertasissga;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "gal.xunta.alertasissga";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "pro";
  public static final int VERSION_CODE = 1000200;
  public static final String VERSION_NAME = "1.1.0";
}
