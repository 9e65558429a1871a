/*
 * Records in a private SharedPreferences file whether the guide was shown: shown() stores true
 * under mSpKey, and isShown() reads it, returning false until then.
 */
package cn.com.galtavik.als.android.utility;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.galtavik.als.android.BaseApplication;

public final class GuideUtility {
    public static void shown() { // 主动方法
        mSharedPreferences.edit().putBoolean(mSpKey, true).apply();
    }
    public static boolean isShown() { // 主动方法
        return mSharedPreferences.getBoolean(mSpKey, false);
    }

    /**
     * A new key makes isShown() false again, since nothing is stored under it.
     */
    private static String mSpKey = "1.0"; // 本地存储的key
    private static final String SP_FILE_NAME = "SP_FILE_NAME"; // 本地存储名字
    private static SharedPreferences mSharedPreferences = BaseApplication.getContext().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
}
