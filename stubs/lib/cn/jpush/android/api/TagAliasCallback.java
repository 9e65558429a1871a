/*
 * Stand-in for the JPush push service SDK, which no registry serves: a plain stand-in with only the
 * members this app calls, so that the app compiles and runs without the push service.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
