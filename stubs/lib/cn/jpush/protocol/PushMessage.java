/*
 * Stand-in for the unserved library JPush (a push service SDK): a plain stand-in with only the
 * members this app calls, so that the app compiles and runs without the push service.
 */
package cn.jpush.protocol;

public class PushMessage {
    public final int version;
    public final int command;
    public final long rid;
    public final String appKey;
    public final String body;

    public PushMessage(int version, int command, long rid, String appKey, String body) {
        this.version = version;
        this.command = command;
        this.rid = rid;
        this.appKey = appKey;
        this.body = body;
    }
}
