/*
 * Holds the app-defined permission name as a string constant, so code can refer to it by name.
 */
package cn.com.galtavik.als.android;

public final class Manifest {
  public static final class permission {
    /**
     * 极光
     */
    public static final String JPUSH_MESSAGE = "cn.com.galtavik.als.android.permission.JPUSH_MESSAGE";
  }
}
