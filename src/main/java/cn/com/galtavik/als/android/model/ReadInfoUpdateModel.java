/*
 * Holds six ids, one per category, each starting at 0, with getters only and no logic; a getter
 * returns 0 if nothing else is stored in its field.
 */
package cn.com.galtavik.als.android.model;

import cn.com.galtavik.als.android.net.ResponseMsg;

public class ReadInfoUpdateModel extends ResponseMsg {
    private int testId = 0;
    private int videoId = 0;
    private int payId = 0;
    private int selfTestId = 0;
    private int taskId = 0;
    private int noticeId = 0;

    public int getTestId() {
        return testId;
    }

    public int getVideoId() {
        return videoId;
    }

    public int getPayId() {
        return payId;
    }

    public int getSelfTestId() {
        return selfTestId;
    }

    public int getTaskId() {
        return taskId;
    }

    public int getNoticeId() {
        return noticeId;
    }
}
