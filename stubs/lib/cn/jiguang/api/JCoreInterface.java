/*
 * Stand-in for the unserved library JPush (a push service SDK): a plain stand-in with only the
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
