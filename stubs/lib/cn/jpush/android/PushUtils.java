/*
 * Stand-in for the unserved library JPush (a push service SDK): a plain stand-in with only the
 * members this app calls, so that the app compiles and runs without the push service.
 */
package cn.jpush.android;

import android.content.Context;

public class PushUtils {
    public static String category = "cn.jpush.android.intent.category";

    public static boolean isValid(Context context) {
        return false;
    }
}
