/*
 * Stand-in for the unserved library JPush (a push service SDK): a plain stand-in with only the
 * members this app calls, so that the app compiles and runs without the push service.
 */
package cn.jpush.android.dispatch;

import android.content.Context;

import cn.jpush.protocol.PushMessage;

public class MessageSender {
    private static final MessageSender INSTANCE = new MessageSender();

    public static MessageSender getInstance(Context context) {
        return INSTANCE;
    }

    public void send(PushMessage message, int timeout) {
    }
}
