/*
 * Stand-in for the JPush push service SDK, which no registry serves: a plain stand-in with only the
 * members this app calls, so that the app compiles and runs without the push service.
 */
package cn.jiguang.api;

public class JCoreInterface {
    private static long sRid;

    public static String getAppKey() {
        return "";
    }

    public static synchronized long getNextRid() {
        return ++sRid;
    }
}
