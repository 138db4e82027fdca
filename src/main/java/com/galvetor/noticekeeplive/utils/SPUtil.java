/*
 * Wraps the app's default SharedPreferences behind one shared instance built from the application
 * context. The generic pair saveParam and getParam picks the typed put or get from the runtime
 * class of the value or default. For other types it falls back to Java serialization stored as
 * Base64 text. The named setters and getters each use a fixed or caller-supplied key with its own
 * default. Generic writes go through one cached editor and apply asynchronously, while named
 * setters open a fresh editor and commit synchronously.
 */
package com.galvetor.noticekeeplive.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SPUtil {
    public static SPUtil preferencesUtil;
    /**
     * Created on first use by saveParam or remove and then reused for every later generic write;
     * both methods are synchronized because they share it.
     */
    private SharedPreferences.Editor editor = null;
    private SharedPreferences preferences;

    private SPUtil(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    /**
     * Double-checked creation: only the first call's context is used, and later calls get the same
     * object whatever they pass.
     */
    public static SPUtil getInstance(Context context) {
        if (preferencesUtil == null) {
            synchronized (SPUtil.class) {
                if (preferencesUtil == null) {
                    preferencesUtil = new SPUtil(context);
                }
            }
        }
        return preferencesUtil;
    }

    public synchronized void saveParam(String key, Object value) {
        if (editor == null) {
            editor = preferences.edit();
        }
        // The branch is chosen from the simple class name, so value must not be null; for example
        // saveParam("isFirst", true) autoboxes to Boolean and takes the putBoolean branch.
        String childName = value.getClass().getSimpleName();
        switch (childName) {
            case "String":
                editor.putString(key, (String) value);
                break;
            case "Boolean":
                editor.putBoolean(key, (Boolean) value);
                break;
            case "Integer":
                editor.putInt(key, (Integer) value);
                break;
            case "Float":
                editor.putFloat(key, (Float) value);
                break;
            case "Long":
                editor.putLong(key, (Long) value);
                break;
            default:
                // Any other Serializable value is written with ObjectOutputStream and stored as a
                // Base64 string that getObject reverses; an IOException is only logged, and
                // nothing is put for the key.
                if (value instanceof Serializable) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();// 获取字节第三方流
                    try {
                        ObjectOutputStream oos = new ObjectOutputStream(baos);
                        oos.writeObject(value);// 把一个obj 对象写到oos字节对象流中去
                        String objectBase64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                        editor.putString(key, objectBase64);
                        Log.d(this.getClass().getSimpleName(), "save object success");
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.e(this.getClass().getSimpleName(), "save object error");
                    }
                } else {
                    // Values that cannot be serialized are rejected with an exception, and apply
                    // is not reached for this call.
                    throw new IllegalArgumentException(value.getClass().getName() + " 必须实现Serializable接口!");
                }
                break;
        }
        // apply updates the in-memory preferences at once and writes the file in the background,
        // so getParam sees the value immediately.
        editor.apply();
    }

    public synchronized void remove(String key) {
        if (editor == null) {
            editor = preferences.edit();
        }
        editor.remove(key);
        editor.apply();
    }

    public Object getParam(String key, Object defaultValue) {
        // A null default carries no type, so the key is read as a serialized object.
        if (defaultValue == null) {
            return getObject(key);
        }
        Object value = null;
        // The default's runtime class chooses the typed getter and is also the value returned when
        // the key is absent. For example, getParam("isLogin", false) calls getBoolean and yields
        // false until setLogin(true) is saved. A stored value of another type makes the typed
        // getter throw ClassCastException.
        String childName = defaultValue.getClass().getSimpleName();
        switch (childName) {
            case "String":
                value = preferences.getString(key, (String) defaultValue);
                break;
            case "Boolean":
                value = preferences.getBoolean(key, (Boolean) defaultValue);
                break;
            case "Integer":
                value = preferences.getInt(key, (Integer) defaultValue);
                break;
            case "Float":
                value = preferences.getFloat(key, (Float) defaultValue);
                break;
            case "Long":
                value = preferences.getLong(key, (Long) defaultValue);
                break;
            default:
                // For any other default type, the default only selects this branch; an absent or
                // unreadable object gives null, not the default.
                value = getObject(key);
                break;
        }
        return value;
    }

    /**
     * 设置当前账户登录还是登出
     *
     * @param flag
     * @param isRun
     */

    public void setAccoutCurrent(String flag, boolean isRun) {
        // The caller's flag is the key, so each account gets its own boolean entry, and unset
        // entries read back as false.
        preferences.edit().putBoolean(flag, isRun).commit();
    }

    /**
     * 获取当前账户登录还是登出
     *
     * @param flag
     */
    public boolean getAccoutCurrent(String flag) {
        return preferences.getBoolean(flag, false);
    }

    /**
     * 设置当前账户服务是否在运行
     *
     * @param isRun
     */
    public void setCurrentRun(boolean isRun) {
        // commit writes synchronously and blocks the calling thread until the preference file is
        // saved.
        preferences.edit().putBoolean("isRUN", isRun).commit();
    }

    /**
     * 获取当前账户服务是否在运行
     *
     */
    public boolean getCurrentRun() {
        // Defaults to true, so the service counts as running until setCurrentRun(false) has been
        // stored.
        return preferences.getBoolean("isRUN", true);
    }

    /**
     * 关闭所有服务
     *
     * @param isCloseAll
     */
    public void setCloseAllRun(boolean isCloseAll) {
        preferences.edit().putBoolean("CloseAllService", isCloseAll).commit();
    }

    /**
     * 获取关闭所有服务状态
     *
     */
    public boolean getCloseAllRun() {
        return preferences.getBoolean("CloseAllService", false);
    }

    /**
     * 设置urlSchema
     *
     * @param urlSchema
     */
    public void setUrlSchema(String urlSchema) {
        preferences.edit().putString("urlSchema", urlSchema).commit();
    }

    /**
     * 获取urlSchema
     */
    public String getUrlSchema() {
        // Here and in the string getters below, an unset key reads back as an empty string.
        return preferences.getString("urlSchema", "");
    }

    /**
     * 设置当前登录的UserID
     *
     * @param userId
     */
    public void setUserId(String userId) {
        preferences.edit().putString("myUserId", userId).commit();
    }

    /**
     * 标记该通知id
     *
     * @param notifyId
     */
    public void setNotifyId(String notifyId) {
        // The notification id itself is the key, so each marked id becomes its own true entry that
        // getNotifyId reads; unmarked ids read false.
        preferences.edit().putBoolean(notifyId, true).commit();
    }

    /**
     * 获取该通知id是否已标记
     *
     * @param notifyId
     */
    public boolean getNotifyId(String notifyId) {
        return preferences.getBoolean(notifyId, false);
    }

    /**
     * 获取当前的id
     */
    public String getUserId() {
        return preferences.getString("myUserId", "");
    }

    /**
     * 设置当前的用户设置的服务器地址
     *
     * @param flag
     * @param url
     */
    public void setUrl(String flag, String url) {
        // flag names the entry, so several server addresses can coexist under different keys;
        // getUrl reads them back.
        preferences.edit().putString(flag, url).commit();
    }

    /**
     * 设置当前的SecretKey
     *
     * @param secretKey
     */
    public void setSercetKey(String secretKey) {
        preferences.edit().putString("sercetKey", secretKey).commit();
    }

    /**
     * 获取当前的SecretKey
     */
    public String getSercetKey() {
        return preferences.getString("sercetKey", "");
    }

    /**
     * 设置当前的网络状态
     *
     * @param flag
     */
    public void setNet(boolean flag) {
        preferences.edit().putBoolean("close", flag).commit();
    }

    /**
     * 获取当前的网络状态
     */
    public boolean getNet() {
        return preferences.getBoolean("close", false);
    }

    /**
     * 获取当前的用户设置的服务器地址
     *
     * @param flag
     */
    public String getUrl(String flag) {
        return preferences.getString(flag, "");
    }

    /**
     * 设置重连时间
     *
     * @param url
     * @param time
     */
    public void setTime(String url, int time) {
        // The url string is the key, so each server address keeps its own retry time; getTime
        // returns 5 for one never set.
        preferences.edit().putInt(url, time).commit();
    }

    /**
     * 获取重连时间
     *
     */
    public int getTime(String url) {
        return preferences.getInt(url, 5);
    }

    public boolean isFirst() {
        // Reads through getParam with a Boolean default, so the entry must hold a boolean; the
        // cast unboxes the Object, which is true when never set.
        return (boolean) getParam("isFirst", true);
    }

    public void setFirst(Boolean isFirst) {
        // Goes through saveParam, so this is applied asynchronously rather than committed like the
        // named setters.
        saveParam("isFirst", isFirst);
    }

    public boolean isLogin() {
        return (boolean) getParam("isLogin", false);
    }

    /**
     * 设置位置服务开启状态
     *
     * @param isStarted
     */
    public void setLocationStates(boolean isStarted) {
        preferences.edit().putBoolean("lOCATION", isStarted).commit();
    }

    /**
     * 获取位置服务开启状态
     */
    public boolean getLocationStates() {

        return preferences.getBoolean("lOCATION", false);
    }

    /**
     * 设置定位状态
     *
     * @param flag
     * @param status
     */
    public void setStatus(String flag, boolean status) {
        // The caller's flag is the key; SendThread checks this entry before each send, so setting
        // it false halts that thread's repeated sending at its next tick.
        preferences.edit().putBoolean(flag, status).commit();
    }

    public boolean getStatus(String flag) {
        return preferences.getBoolean(flag, false);
    }

    public void setAppid(String appid) {
        preferences.edit().putString("appId", appid).commit();
    }

    public String getAppid() {

        return preferences.getString("appId", "");
    }

    public void setappSecurity(String appSecurity) {
        preferences.edit().putString("appSecurity", appSecurity).commit();
    }

    public String getappSecurity() {

        return preferences.getString("appSecurity", "");
    }

    public void setenterpriseSenderCode(String enterpriseSenderCode) {
        preferences.edit().putString("enterpriseSenderCode", enterpriseSenderCode).commit();
    }

    public String getenterpriseSenderCode() {

        return preferences.getString("enterpriseSenderCode", "");
    }

    public void setenvironment(String environment) {
        preferences.edit().putString("environment", environment).commit();
    }

    public String getenvironment() {

        return preferences.getString("environment", "");
    }

    /**
     * 设置保活标题
     *
     * @param title
     */
    public void setKeepTitle(String title) {
        // Keep-alive title and content are plain strings under fixed keys.
        preferences.edit().putString("KEEPTITLE", title).commit();
    }

    public String getKeepTitle() {
        return preferences.getString("KEEPTITLE", "");
    }

    /**
     * 设置保活内容
     *
     * @param content
     */
    public void setKeepContent(String content) {
        preferences.edit().putString("KEEPCONTENT", content).commit();
    }

    public String getKeepContent() {
        return preferences.getString("KEEPCONTENT", "");
    }

    /**
     * 设置开始日期
     *
     * @param date
     */
    public void setstart(String date) {
        // Dates are stored as the given strings without parsing, so callers must agree on their
        // format.
        preferences.edit().putString("STARTDATE", date).commit();
    }

    public void setsend(String date) {
        preferences.edit().putString("SENDDATE", date).commit();
    }

    public String getSend() {
        return preferences.getString("SENDDATE", "");
    }

    /**
     * 设置暂停日期
     *
     * @param date
     */
    public void setPause(String date) {
        preferences.edit().putString("PauseDATE", date).commit();
    }

    public String getPause() {
        return preferences.getString("PauseDATE", "");
    }

    /**
     * 设置重启日期
     *
     * @param date
     */
    public void setRestart(String date) {
        preferences.edit().putString("RestartDATE", date).commit();
    }

    public String getRestart() {
        return preferences.getString("RestartDATE", "");
    }

    public String getstart() {
        return preferences.getString("STARTDATE", "");
    }

    /**
     * 设置结束日期
     *
     * @param date
     */
    public void setEnd(String date) {
        preferences.edit().putString("ENDDATE", date).commit();
    }

    public String getEnd() {
        return preferences.getString("ENDDATE", "");
    }

    /**
     * 设置是否已开始
     *
     * @param flag
     * @param isStart
     */
    public void setIsStart(String flag, boolean isStart) {
        // setIsStart and setIsStop both write the caller's key directly, so passing the same flag
        // to both updates one shared entry.
        preferences.edit().putBoolean(flag, isStart).commit();
    }

    public boolean getIsStart(String flag) {
        return preferences.getBoolean(flag, false);
    }

    /**
     * 设置是否已停止
     *
     * @param flag
     * @param isStop
     */
    public void setIsStop(String flag, boolean isStop) {
        preferences.edit().putBoolean(flag, isStop).commit();
    }

    public boolean getIsStop(String flag) {
        return preferences.getBoolean(flag, false);
    }

    public void setLogin(Boolean isLogin) {
        // Like setFirst, this uses the cached editor and apply; isLogin reads it with a false
        // default.
        saveParam("isLogin", isLogin);
    }

    public Object getObject(String key) {
        // An absent key gives the empty default, which decodes to no bytes; the ObjectInputStream
        // constructor then throws, and the catch returns null, as it does for any unreadable data.
        String objectBase64 = preferences.getString(key, "");
        byte[] base64 = objectBase64.getBytes();
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        try {
            ObjectInputStream ois = new ObjectInputStream(bais);
            Object object = ois.readObject();
            Log.d(this.getClass().getSimpleName(), "Get object success");
            return object;
        } catch (Exception e) {
            Log.e(this.getClass().getSimpleName(), "Get object is error");
        }
        return null;
    }

}
