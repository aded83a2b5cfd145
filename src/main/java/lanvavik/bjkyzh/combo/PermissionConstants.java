/*
 * Holds a fixed package-name string under a nested Bridge holder class.
 */
package lanvavik.bjkyzh.combo;

/**
 * <p>常量配置</p>
 */
public final class PermissionConstants {
    public static final class Bridge {

        public static final String BRIDGE_PACKAGE = "lanvavik.bjkyzh.combo.andpermission.bridge";
    }
}
