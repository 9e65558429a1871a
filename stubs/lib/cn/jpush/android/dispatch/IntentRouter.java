/*
 * Stand-in for the unserved library JPush (a push service SDK): a plain stand-in with only the
 * members this app calls, so that the app compiles and runs without the push service.
 */
package cn.jpush.android.dispatch;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

import java.util.List;

public class IntentRouter {
    private static final IntentRouter INSTANCE = new IntentRouter();

    public static IntentRouter getInstance() {
        return INSTANCE;
    }

    public Intent processResult(Context context, long rid, int code, JSONObject response, Intent intent) {
        return intent;
    }

    public boolean isBlocked(Context context, int actionType, long rid) {
        return false;
    }

    public boolean canEnqueue(int actionType) {
        return true;
    }

    public void enqueue(int actionType, int operation, long rid, List<String> tags, String alias) {
    }
}
