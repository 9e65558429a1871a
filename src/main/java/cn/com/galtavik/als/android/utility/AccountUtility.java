/*
 * Keeps the signed-in account's fields as strings in one private SharedPreferences file and checks
 * phone, password and ID-card input. Each save/get pair goes through saveValue and getValue under
 * its own key, and booleans are stored as "1" or "0". Getters return null for fields never saved,
 * and clearAll wipes the whole file at once.
 */
package cn.com.galtavik.als.android.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.com.galtavik.als.android.BaseApplication;

public final class AccountUtility {
    /**
     * Removes every key in the account file, so afterwards each string getter returns null,
     * getAccountGender returns false and getAccountShowNotice returns true.
     */
    public static void clearAll() {
        mSp.edit().clear().apply();
    }

    public static boolean isPhoneValid(String username) {
        // Null or empty input fails before the regex runs. The pattern wants exactly 11 digits: a
        // leading 1, then one of 3, 4, 5, 7 or 8, then nine more digits, so spaces or a country
        // prefix fail.
        return !TextUtils.isEmpty(username) && username.matches(PHONE_REGULAR);
    }

    public static boolean isPassValid(String password) {
        // Checks length only, from PASS_MIN to PASS_MAX inclusive (6 to 16 characters), and the
        // password must not be null because its length is read directly.
        return password.length() >= PASS_MIN && password.length() <= PASS_MAX;
    }

    private static final int IDCARD_LENGTH = 18;
    private static final int IDCARD_DIGIT_LENGTH = IDCARD_LENGTH - 1;
    public static boolean isIdcardValid(String idcard) {
        // Checked first so that substring(17) below always has exactly one character to return.
        if (idcard.length() != IDCARD_LENGTH) { // length check
            return false;
        }
        String digitEnding = idcard.substring(IDCARD_DIGIT_LENGTH);
        // The first 17 characters must be digits, and the last a digit or "x" in either case.
        return TextUtils.isDigitsOnly(idcard.substring(0, IDCARD_DIGIT_LENGTH)) // digit check
                && (TextUtils.isDigitsOnly(digitEnding) || "x".equalsIgnoreCase(digitEnding)); // digit check
    }

    // key: value: save/get
    public static void saveAccountPhone(String phone) {
        saveValue(KEY_ACCOUNT_PHONE, phone);
    }
    public static String getAccountPhone() {
        return getValue(KEY_ACCOUNT_PHONE);
    }

    public static void saveAccountId(String id) {
        saveValue(KEY_ACCOUNT_ID, id);
    }
    public static String getAccountId() {
        return getValue(KEY_ACCOUNT_ID);
    }

    public static void saveAccountToken(String token) {
        saveValue(KEY_ACCOUNT_TOKEN, token);
    }
    public static String getAccountToken() {
        return getValue(KEY_ACCOUNT_TOKEN);
    }

    public static void saveAccountUserid(String userid) {
        saveValue(KEY_ACCOUNT_USERID, userid);
    }
    public static String getAccountUserid() {
        return getValue(KEY_ACCOUNT_USERID);
    }

    public static void saveAccountType(String type) {
        saveValue(KEY_ACCOUNT_TYPE, type);
    }
    public static String getAccountType() {
        return getValue(KEY_ACCOUNT_TYPE);
    }

    public static void saveAccountLogintime(String logintime) {
        saveValue(KEY_ACCOUNT_LOGINTIME, logintime);
    }
    public static String getAccountLogintime() {
        return getValue(KEY_ACCOUNT_LOGINTIME);
    }

    public static void saveAccountName(String name) {
        saveValue(KEY_ACCOUNT_NAME, name);
    }
    public static String getAccountName() {
        return getValue(KEY_ACCOUNT_NAME);
    }

    public static void saveAccountGender(boolean male) {
        // Stored as "1" for male and "0" otherwise, because every value in this file is a string.
        saveValue(KEY_ACCOUNT_GENDER, male ? "1" : "0");
    }
    public static boolean getAccountGender() {
        // True only when "1" was saved, so an unsaved gender reads as false.
        return "1".equals(getValue(KEY_ACCOUNT_GENDER));
    }

    public static void saveAccountAvatar(String avatar) {
        saveValue(KEY_ACCOUNT_AVATAR, avatar);
    }
    public static String getAccountAvatar() {
        return getValue(KEY_ACCOUNT_AVATAR);
    }

    public static void saveAccountShowNotice(boolean show) {
        saveValue(KEY_ACCOUNT_SHOW_NOTICE, show ? "1" : "0");
    }
    public static boolean getAccountShowNotice() {
        // Defaults to true, so notices show until a value is saved; after that only "1" reads as
        // true.
        return getValue(KEY_ACCOUNT_SHOW_NOTICE) == null ||
                "1".equals(getValue(KEY_ACCOUNT_SHOW_NOTICE));
    }

    // key
    private static final String SP_FILE_NAME_ACCOUNT = "SP_FILE_NAME_ACCOUNT";
    private static final String KEY_ACCOUNT_PHONE = "KEY_ACCOUNT_PHONE";
    private static final String KEY_ACCOUNT_ID = "KEY_ACCOUNT_ID";
    private static final String KEY_ACCOUNT_TOKEN = "KEY_ACCOUNT_TOKEN";
    private static final String KEY_ACCOUNT_USERID = "KEY_ACCOUNT_USERID";
    private static final String KEY_ACCOUNT_TYPE = "KEY_ACCOUNT_TYPE";
    private static final String KEY_ACCOUNT_LOGINTIME = "KEY_ACCOUNT_LOGINTIME";
    private static final String KEY_ACCOUNT_NAME = "KEY_ACCOUNT_NAME";
    private static final String KEY_ACCOUNT_GENDER = "KEY_ACCOUNT_GENDER";
    private static final String KEY_ACCOUNT_AVATAR = "KEY_ACCOUNT_AVATAR";
    private static final String KEY_ACCOUNT_SHOW_NOTICE = "KEY_ACCOUNT_SHOW_NOTICE";
    // internal
    private static void saveValue(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // later getValue sees the change immediately.
        mSp.edit().putString(key, value).apply();
    }
    private static String getValue(String key) {
        return mSp.getString(key, null);
    }
    // field
    private static final String PHONE_REGULAR = "^1[34578]\\d{9}$"; // 手机号正则
    private static final int PASS_MIN = 6, PASS_MAX = 16; // 密码长度
    /**
     * Opened once, when the class is first loaded, and shared by every method here.
     */
    private static SharedPreferences mSp = BaseApplication.getContext().getSharedPreferences(SP_FILE_NAME_ACCOUNT, Context.MODE_PRIVATE);
}
