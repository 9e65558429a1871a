/*
 * Stand-in for the unserved library JPush (a push service SDK): a plain stand-in with only the
 * members this app calls, so that the app compiles and runs without the push service.
 */
package cn.jpush.android.api;

import java.util.Set;

public class TagAliasParams {
    public String alias;
    public Set<String> tags;
    public TagAliasCallback callback;
    public int sequence;
    public long time;
    public int action;
    public int mode;

    public TagAliasParams(String alias, Set<String> tags, TagAliasCallback callback, long time, int action, int mode) {
        this.alias = alias;
        this.tags = tags;
        this.callback = callback;
        this.time = time;
        this.action = action;
        this.mode = mode;
    }

    public TagAliasParams(int sequence, String alias, long time, int action, int mode) {
        this(alias, null, null, time, action, mode);
        this.sequence = sequence;
    }

    public TagAliasParams(int sequence, Set<String> tags, long time, int action, int mode) {
        this(null, tags, null, time, action, mode);
        this.sequence = sequence;
    }
}
