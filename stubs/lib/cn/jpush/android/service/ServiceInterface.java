/*
 * Stand-in for the unserved library JPush (a push service SDK): a plain stand-in with only the
 * members this app calls, so that the app compiles and runs without the push service.
 */
package cn.jpush.android.service;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasParams;

import java.util.Set;

public class ServiceInterface {
    public static boolean isStopped(Context context) {
        return JPushInterface.isPushStopped(context);
    }

    public static void requestTagAlias(Context context, String alias, Set<String> tags, long rid, TagAliasParams params) {
    }
}
