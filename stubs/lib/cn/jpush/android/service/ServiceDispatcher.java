/*
 * Stand-in for the unserved library JPush (a push service SDK): a plain stand-in with only the
 * members this app calls, so that the app compiles and runs without the push service.
 */
package cn.jpush.android.service;

import android.content.Context;

import cn.jpush.android.api.TagAliasParams;

public class ServiceDispatcher {
    private static final ServiceDispatcher INSTANCE = new ServiceDispatcher();

    public static ServiceDispatcher getInstance() {
        return INSTANCE;
    }

    public void addCallback(Context context, long rid, TagAliasParams params) {
    }

    public void notifyResult(Context context, int errorCode, long rid, TagAliasParams params) {
        if (params != null && params.callback != null) {
            params.callback.gotResult(errorCode, params.alias, params.tags);
        }
    }

    public void prepare(Context context) {
    }
}
