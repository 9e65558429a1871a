/*
 * Stand-in for the unserved library JPush (a push service SDK): a plain stand-in with only the
 * members this app calls, so that the app compiles and runs without the push service.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static boolean sStopped;

    public static void resumePush(Context context) {
        sStopped = false;
    }

    public static void stopPush(Context context) {
        sStopped = true;
    }

    public static boolean isPushStopped(Context context) {
        return sStopped;
    }

    public static class ErrorCode {
        public static final int GENERAL_ERROR = 6000;
        public static final int TOO_FREQUENT = 6002;
        public static final int EMPTY_ARGUMENT = 6001;
        public static final int TAGS_TOO_LONG = 6008;
        public static final int TIME_CHANGED = 6013;
        public static final int REQUEST_BLOCKED = 6014;
        public static final int TAG_QUEUE_FULL = 6015;
        public static final int ALIAS_QUEUE_FULL = 6016;
        public static final int SERVICE_STOPPED = 6017;
    }
}
