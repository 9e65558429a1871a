/*
 * Stand-in for the unserved library JPush (a push service SDK): a plain stand-in with only the
 * members this app calls, so that the app compiles and runs without the push service.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
