/*
 * Tracks which items the user has read in six categories (homework, tests, micro lessons,
 * practice, payments, notices), to decide whether to show a red dot. Each category has its own
 * SharedPreferences file per account, where each key is an item id as text and its value is a read
 * flag. Callers add newly listed ids with the save methods, mark items with the setRead methods,
 * and then ask the show-dot methods, which compare the newest id from a ReadInfoUpdateModel with
 * the stored ids. The shared helpers are synchronized on the class, so their reads and writes do
 * not interleave across threads.
 */
package cn.com.galtavik.als.android.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import cn.com.galtavik.als.android.BaseApplication;
import cn.com.galtavik.als.android.model.ReadInfoUpdateModel;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ReadInfoUtility {
    /**
     * Id meaning no item; when passed in, showDot returns false unless showDotWhenChildIdInvalid
     * is true.
     */
    public static final int NO_DATA_ID = 0;

    public static boolean showMainNewsDot(ReadInfoUpdateModel model, boolean showDotWhenChildIdInvalid) {
        // True if any of the four categories needs a dot; || stops at the first one that does, so
        // later categories are not checked.
        return showHomeworkDot(model.getTaskId(), showDotWhenChildIdInvalid) ||
                showTestDot(model.getTestId(), showDotWhenChildIdInvalid) ||
                showMicroLessionDot(model.getVideoId(), showDotWhenChildIdInvalid) ||
                showPracticeDot(model.getSelfTestId(), showDotWhenChildIdInvalid);
    }
    public static boolean showMainMeDot(ReadInfoUpdateModel model, boolean showDotWhenChildIdInvalid) {
        return showNoticeDot(model.getNoticeId(), showDotWhenChildIdInvalid) ||
                showPayDot(model.getPayId(), showDotWhenChildIdInvalid);
    }

    // 作业
    public static void saveHomeworks(List<Integer> ids) {
        saveIds(sp(SP_FILE_NAME_HOMEWORK), ids);
    }
    public static void setHomeworkRead(int id) {
        setRead(sp(SP_FILE_NAME_HOMEWORK), id);
    }
    public static boolean isHomeworkRead(int id) {
        return isRead(sp(SP_FILE_NAME_HOMEWORK), id);
    }
    public static boolean showHomeworkDot(int id, boolean showDotWhenChildIdInvalid) {
        return showDot(sp(SP_FILE_NAME_HOMEWORK), id, NO_DATA_ID, showDotWhenChildIdInvalid);
    }

    // 测试
    public static void saveTests(List<Integer> ids) {
        saveIds(sp(SP_FILE_NAME_TEST), ids);
    }
    public static void setTestRead(int id) {
        setRead(sp(SP_FILE_NAME_TEST), id);
    }
    public static boolean isTestRead(int id) {
        return isRead(sp(SP_FILE_NAME_TEST), id);
    }
    public static boolean showTestDot(int id, boolean showDotWhenChildIdInvalid) {
        return showDot(sp(SP_FILE_NAME_TEST), id, NO_DATA_ID, showDotWhenChildIdInvalid);
    }

    // 微课
    public static void saveMicroLessions(List<Integer> ids) {
        saveIds(sp(SP_FILE_NAME_MICRO_LESSION), ids);
    }
    public static void setMicroLessionRead(int id) {
        setRead(sp(SP_FILE_NAME_MICRO_LESSION), id);
    }
    public static boolean isMicroLessionRead(int id) {
        return isRead(sp(SP_FILE_NAME_MICRO_LESSION), id);
    }
    public static boolean showMicroLessionDot(int id, boolean showDotWhenChildIdInvalid) {
        return showDot(sp(SP_FILE_NAME_MICRO_LESSION), id, NO_DATA_ID, showDotWhenChildIdInvalid);
    }

    // 练习
    public static void savePractices(List<Integer> ids) {
        saveIds(sp(SP_FILE_NAME_PRACTICE), ids);
    }
    public static void setPracticeRead(int id) {
        setRead(sp(SP_FILE_NAME_PRACTICE), id);
    }
    public static boolean isPracticeRead(int id) {
        return isRead(sp(SP_FILE_NAME_PRACTICE), id);
    }
    public static boolean showPracticeDot(int id, boolean showDotWhenChildIdInvalid) {
        return showDot(sp(SP_FILE_NAME_PRACTICE), id, NO_DATA_ID, showDotWhenChildIdInvalid);
    }

    // 缴费
    public static void savePays(List<Integer> ids, List<Integer> readIds) {
        saveIds(sp(SP_FILE_NAME_PAY), ids);
        // Marked after saveIds, so these ids end up read whether or not they were just added as
        // unread; ids found only in readIds are stored as read too.
        for (int id : readIds) {
            setPayRead(id);
        }
    }
    public static void setPayRead(int id) {
        setRead(sp(SP_FILE_NAME_PAY), id);
    }
    public static boolean isPayRead(int id) {
        return isRead(sp(SP_FILE_NAME_PAY), id);
    }
    public static boolean showPayDot(int id, boolean showDotWhenChildIdInvalid) {
        return showDot(sp(SP_FILE_NAME_PAY), id, NO_DATA_ID, showDotWhenChildIdInvalid);
    }

    // 公告
    public static void saveNotices(List<Integer> ids) {
        saveIds(sp(SP_FILE_NAME_NOTICE), ids);
    }
    public static void setNoticeRead(int id) {
        setRead(sp(SP_FILE_NAME_NOTICE), id);
    }
    public static boolean isNoticeRead(int id) {
        return isRead(sp(SP_FILE_NAME_NOTICE), id);
    }
    public static boolean showNoticeDot(int id, boolean showDotWhenChildIdInvalid) {
        return showDot(sp(SP_FILE_NAME_NOTICE), id, NO_DATA_ID, showDotWhenChildIdInvalid);
    }

    // 通用方法，保存
    private static synchronized void saveIds(SharedPreferences sp, List<Integer> ids) {
        Log.e(LOGTAG, "save ids = " + ids + ", sp = " + sp);
        SharedPreferences.Editor editor = sp.edit();
        for (Integer id : ids) {
            // Existing keys are left alone so an id already marked read stays read; only new ids
            // are added, as unread.
            if (!sp.contains(String.valueOf(id))) {
                editor.putBoolean(String.valueOf(id), false);
            }
        }
        editor.apply();
    }

    // 通用方法，设置已读
    private static synchronized void setRead(SharedPreferences sp, int id) {
        Log.e(LOGTAG, "set read id = " + id + ", sp = " + sp);
        // Writes true whether or not the id was saved before, so an unseen id is recorded as read.
        sp.edit().putBoolean(String.valueOf(id), true).apply();
    }

    // 通用方法，判断是否已读
    private static synchronized boolean isRead(SharedPreferences sp, int id) {
        // An id that was never saved counts as unread.
        boolean isRead = sp.getBoolean(String.valueOf(id), false);
        Log.e(LOGTAG, "is read id = " + id + ", read = " + isRead + ", sp = " + sp);
        return isRead;
    }

    // 通用方法，显示小红点
    private static synchronized boolean showDot(SharedPreferences sp, int idNew, int idNoData, boolean showDotWhenChildIdInvalid) {
        Log.e(LOGTAG, "show dot new id = " + idNew + ", sp = " + sp);
        // Example: idNew 0 with the flag false returns false at once; with the flag true, the
        // checks below still run.
        if (idNew == idNoData && !showDotWhenChildIdInvalid) {
            Log.e(LOGTAG, "show dot = true, not local, id 0, sp = " + sp);
            return false;
        }
        Map<String, ?> allPreferences = sp.getAll();
        if (allPreferences == null) { // 完全没有保存过数据
            Log.e(LOGTAG, "show dot = true, no saved values 1, sp = " + sp);
            return true;
        }
        Set<String> allIds = allPreferences.keySet();
        // Nothing saved in this account's file yet means nothing has been seen, so the dot shows.
        if (allIds.isEmpty()) { // 完全没有保存过数据
            Log.e(LOGTAG, "show dot = true, no saved values 2, sp = " + sp);
            return true;
        }
        Set<Integer> allIdsInteger = new HashSet<>();
        for (String allId : allIds) {
            // Keys in these files are only written from int ids, so each one parses back to a
            // number.
            allIdsInteger.add(Integer.valueOf(allId));
        }
        // Example: stored ids 3 and 5, both read; idNew 7 returns true here, while idNew 5 falls
        // through to the unread scan and returns false.
        if (idNew > Collections.max(allIdsInteger)) { // 保存过数据，但是没见过这么大的
            Log.e(LOGTAG, "saved ids = " + allIdsInteger);
            Log.e(LOGTAG, "show dot = true, max value same, sp = " + sp);
            return true;
        }
        for (String allId : allIds) { // 找一个没读过的
            // Any stored id still false shows the dot, even one older than idNew.
            if (!sp.getBoolean(allId, false)) {
                Log.e(LOGTAG, "show dot = true, unread id = " + allId + ", sp = " + sp);
                return true;
            }
        }
        Log.e(LOGTAG, "show dot = false, sp = " + sp);
        return false;
    }

    private static final String LOGTAG = ReadInfoUtility.class.getSimpleName();

    // key
    private static final String SP_FILE_NAME_HOMEWORK = "SP_FILE_NAME_HOMEWORK";
    private static final String SP_FILE_NAME_TEST = "SP_FILE_NAME_TEST";
    private static final String SP_FILE_NAME_MICRO_LESSION = "SP_FILE_NAME_MICRO_LESSION";
    private static final String SP_FILE_NAME_PRACTICE = "SP_FILE_NAME_PRACTICE";
    private static final String SP_FILE_NAME_PAY = "SP_FILE_NAME_PAY";
    private static final String SP_FILE_NAME_NOTICE = "SP_FILE_NAME_NOTICE";
    // The files of the account signed in now, opened at each use, so read flags never mix
    // between accounts.
    private static SharedPreferences sp(String fileName) {
        // With no saved account id, getAccountId returns null and string concatenation appends the
        // text "null", so all use without an account shares one file per category.
        return BaseApplication.getContext().getSharedPreferences(fileName + AccountUtility.getAccountId(), Context.MODE_PRIVATE);
    }
}
