/*
 * Static wrapper over one private preferences file named "system". It stores session and profile
 * strings, a first-launch flag and arbitrary string keys. init must run before any other call,
 * because every accessor uses the field it sets. Writes use apply(), which updates memory at once
 * and disk asynchronously.
 */
package com.briralin.onesevenjob.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharePreFerences存储数据工具类，添加自己需要存储的数据
 */
public class SharePreFerencesUtils {
    private static final String FILE_NAME = "system";
    private static SharedPreferences sharedPreferences;
    /**
     * Static mirrors set only by putPhone and putToken. They stay null after a restart until those
     * run again, so persisted values come from readPhone and readToken.
     */
    public static String PHONE;
    public static String TOKEN;

    public static void init(Context context) {
        // Later calls keep the first instance.
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        }
    }

    public static void putToken(String token) {
        // The assignment updates the static mirror and passes the same value on to putString.
        sharedPreferences.edit().putString("token", TOKEN = token).apply();
    }

    public static String readToken() {
        // Returns an empty string when nothing has been stored.
        return sharedPreferences.getString("token", "");
    }

    public static void putPhone(String phone) {
        sharedPreferences.edit().putString("phone", PHONE = phone).apply();
    }

    public static String readPhone() {
        return sharedPreferences.getString("phone", "");
    }

    public static void putNickName(String nickName) {
        sharedPreferences.edit().putString("nickName", nickName).apply();
    }

    public static String readNickName() {
        return sharedPreferences.getString("nickName", "");
    }


    public static void putAlias(String alias) {
        sharedPreferences.edit().putString("alias", alias).apply();
    }

    public static String readAlias() {
        return sharedPreferences.getString("alias", "");
    }

    /**
     * 存储认证的状态
     *
     * @param state
     */
    public static void putWstate(String state) {
        sharedPreferences.edit().putString("state", state).apply();
    }

    public static String readWstate() {
        return sharedPreferences.getString("state", "");
    }


    //判断是否是第一次进去
    public static void putIsFirst(boolean isFirst) {
        sharedPreferences.edit().putBoolean("isFirst", isFirst).apply();
    }

    public static boolean readIsFirst() {
        // Defaults to true, so a fresh install counts as a first launch until putIsFirst(false) is
        // called.
        return sharedPreferences.getBoolean("isFirst", true);
    }
    /*
    ***************************************自定义存储的键值对：key,value****************************************
     */

    /**
     * 根据存储对应的key,value，获取相关value的值，默认为defValue
     *
     * @param key
     * @return
     */
    public static String getLocalData(String key, String defValue) {
        return sharedPreferences.getString(key, defValue);
    }

    /**
     * 根据key，存储相关的数据value
     *
     * @param key
     * @param value
     */
    public static void putLocalData(String key, String value) {
        // Custom keys share the file with the fixed ones, so a key named "token" would overwrite
        // the stored token.
        sharedPreferences.edit().putString(key, value).apply();
    }

    /**
     * 根据key,删除存储的value
     *
     * @param key
     */
    public static void removeLocalData(String key) {
        sharedPreferences.edit().remove(key).apply();
    }
}
