/*
 * Turns per-category read flags into badge-dot decisions. Each single-category method shows a dot
 * unless its flag equals 1, so a flag left at 0 shows one.
 */
package cn.com.galtavik.als.android.model;

import cn.com.galtavik.als.android.net.ResponseMsg;

public class ReadInfoModel extends ResponseMsg {
    private int examine;
    private int homework;
    private int notice;
    private int pay;
    private int selftest;
    private int video;


    /**
     * Combines four categories and stops at the first true; notice and pay feed showMeDot instead.
     */
    public boolean showNewsDot() {
        return showHomeworkDot() || showTestDot() || showMicroLessionDot() || showPracticeDot();
    }

    public boolean showMeDot() {
        return showNoticeDot() || showPayDot();
    }

    public boolean showHomeworkDot() {
        return homework != 1;
    }

    public boolean showTestDot() {
        return examine != 1;
    }

    public boolean showMicroLessionDot() {
        return video != 1;
    }

    public boolean showPracticeDot() {
        return selftest != 1;
    }

    public boolean showNoticeDot() {
        return notice != 1;
    }

    public boolean showPayDot() {
        return pay != 1;
    }
}
