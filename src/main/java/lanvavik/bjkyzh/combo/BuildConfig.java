package lanvavik.bjkyzh.combo;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "lanvavik.bjkyzh.combo";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 227;
  public static final String VERSION_NAME = "2.1-build20191111";
}
