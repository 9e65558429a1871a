/*
 * Stand-in for the unserved library JPush (a push service SDK): a plain stand-in with only the
 * members this app calls, so that the app compiles and runs without the push service.
 */
package cn.jpush.android.util;

import java.util.Set;

public class TagAliasValidator {
    public static int validateAlias(String alias) {
        return 0;
    }

    public static int validateTags(Set<String> tags) {
        return 0;
    }

    public static boolean isValidTag(String tag) {
        return true;
    }
}
