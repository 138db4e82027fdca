/*
 * Exposes script-callable methods that connect a hybrid web view to background location tracking,
 * a freight location SDK and keep-alive services. Each jsmethod_ call reads its arguments from the
 * module context, saves settings or flags through SPUtil, and then either broadcasts an action
 * string to other app components or calls LocationOpenApi, whose listener answers on that same
 * context. Location readings reach script through the static result method, which answers on the
 * context that getLocation or getLocationMessage last stored. Per-key status flags in SPUtil are
 * shared by send, stop, pause, restart and the polling LoadThread, so setting a key to false ends
 * every thread polling that key. The constructor initialises the SDK and records map privacy
 * consent, and getInstance returns null until it has run.
 */
package com.galvetor.noticekeeplive;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;

import com.amap.api.location.AMapLocationClient;
import com.hdgq.locationlib.LocationOpenApi;
import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.listener.OnResultListener;
import com.galvetor.noticekeeplive.config.ForegroundNotification;
import com.galvetor.noticekeeplive.config.ForegroundNotificationClickListener;
import com.galvetor.noticekeeplive.config.KeepLiveService;
import com.galvetor.noticekeeplive.receiver.NotificationClickReceiver;
import com.galvetor.noticekeeplive.utils.SPUtil;
import com.galvetor.noticekeeplive.utils.TelephonyManager;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeModel extends UZModule {


    /**
     * Context of the last initSdk, send or restart call, and of stop when that call carried a
     * shipping note array; later calls replace it.
     */
    public UZModuleContext moduleContext;
    /**
     * Static context set by startKeepLiveService and isRunning, so the most recent of those two
     * calls wins.
     */
    public static UZModuleContext jsonContext;
    /**
     * Static context captured by startKeepLiveService; it stays null until that method has run
     * once.
     */
    public static Context mContext;
    /**
     * Static reference to the most recently constructed module, set in the constructor; a module
     * built for a later web view replaces it.
     */
    private static NoticeModel instance;

    int i = 0;
    boolean flag = true;

    ForegroundNotification foregroundNotification;
    /**
     * Static callback context for location results, stored by getLocation and getLocationMessage
     * and read by result; each call replaces the previous one, so only the latest caller receives
     * readings.
     */
    public static UZModuleContext locationUZ;

    String resultCode = "";
    String resultMessage = "";

    /**
     * Runs once per module instance, initialising the location SDK with the Application object
     * before any shipping call can reach it.
     */
    public NoticeModel(UZWebView webView) {
        super(webView);

        // Publishes this instance before the SDK setup, so getInstance returns it even if the
        // privacy calls below throw.
        instance = this;

        LocationOpenApi.init(getContext().getApplication());
        Log.e("lyh", "初始化定位服务！");

        try {
            // The map location client expects privacy display and consent to be recorded before a
            // client is created, so both are set here with consent granted; any exception is only
            // printed and construction continues.
            AMapLocationClient.updatePrivacyShow(getContext().getApplicationContext(), true, true);
            AMapLocationClient.updatePrivacyAgree(getContext().getApplicationContext(), true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void startLocation() {
        // Saves the on state before broadcasting, so the stored value is in place by the time the
        // broadcast is sent. The intent has no package set, so any receiver registered for this
        // action can get it.
        SPUtil.getInstance(context()).setLocationStates(true);
        Intent intent = new Intent();
        intent.setAction("com.galvetor.keep.startlocation");
        context().sendBroadcast(intent);
    }

    private void stopLocation() {
        // Mirror of startLocation: saves the off state first, then broadcasts the stop action with
        // no extras.
        SPUtil.getInstance(context()).setLocationStates(false);
        Intent intent = new Intent();
        intent.setAction("com.galvetor.keep.stoplocation");
        context().sendBroadcast(intent);
    }


    /**
     * 获取实例
     *
     * @return
     */
    public static NoticeModel getInstance() {
        // Returns null if no module has been constructed yet, and otherwise the last one built.
        return instance;
    }


    /**
     * 判断当前应用是否忽略电池优化
     */
    private boolean isIgnoringBatteryOptimizations() {
        // Returns false when the power service is unavailable, so a missing service reads the same
        // as not being exempt from battery optimisation.
        boolean isIgnoring = false;
        PowerManager powerManager = (PowerManager) context().getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            isIgnoring = powerManager.isIgnoringBatteryOptimizations(context().getPackageName());
        }
        return isIgnoring;
    }


    /**
     * Polling thread tied to one SPUtil status key. It keeps running while that key is stored as
     * true and only logs each pass.
     */
    class LoadThread extends Thread {
        private String flags;

        public LoadThread(String flags) {
            this.flags = flags;
        }

        @Override
        public void run() {
            super.run();
            // The key is read again on every pass, so another call that sets it to false stops the
            // thread after at most one 6000 ms sleep. For example, endThread called 2 s into a
            // sleep lets the loop exit about 4 s later.
            while (SPUtil.getInstance(context()).getStatus(flags)) {
                Log.e("lyh", "线程：" + flags + " 正在运行");
                try {
                    // An interrupt is only printed; the loop goes on and checks the key again
                    // instead of ending.
                    Thread.sleep(6000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 开启多线程循环
     *
     * @param moduleContext
     */
    public void jsmethod_moreThread(UZModuleContext moduleContext) {
        // Sets the key true before the thread starts, so the first check in run passes. Calling
        // this twice with the same key starts two threads, and both stop when the key is cleared.
        String flags = moduleContext.optString("status");
        SPUtil.getInstance(context()).setStatus(flags, true);
        Log.e("lyh", "status:" + flags);
        new LoadThread(flags).start();
    }


    /**
     * 关闭多线程循环
     *
     * @param moduleContext
     */
    public void jsmethod_endThread(UZModuleContext moduleContext) {
        // Only clears the stored key; threads polling it notice on their next pass rather than
        // being interrupted.
        String flags = moduleContext.optString("status");
        SPUtil.getInstance(context()).setStatus(flags, false);
    }

    /**
     * 判断当前是否是白名单
     *
     * @param moduleContext
     */
    public void jsmethod_isBai(UZModuleContext moduleContext) {
        // resultCode is always 0; the true or false result is given only as text appended to the
        // message, for example the message ends in "true" when the app is exempt.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("resultCode", 0);
            jsonObject.put("resultMessage", "白名单：" + isIgnoringBatteryOptimizations());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        moduleContext.success(jsonObject, false);
    }


    /**
     * 该方法为申请后台管理权限
     *
     * @param moduleContext
     */
    public void jsmethod_setBai(UZModuleContext moduleContext) {
        // Each vendor check below is a separate if, not else-if, so a device that matches more
        // than one check opens more than one settings screen, one after another.
        if (TelephonyManager.isHuawei()) {
            // If launching the first component throws, the second one from the same package is
            // tried; an exception from that second launch is not caught here.
            try {
                showActivity("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
            } catch (Exception e) {
                showActivity("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.bootstart.BootStartActivity");
            }
        }

        if (TelephonyManager.isLeTV()) {
            showActivity("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity");
        }

        if (TelephonyManager.isMeizu()) {
            showActivity("com.meizu.safe");
        }

        if (TelephonyManager.isOPPO()) {
            // Nested fallbacks try four packages in turn, moving on only when the previous launch
            // throws; the last attempt has no catch.
            try {
                showActivity("com.coloros.phonemanager");
            } catch (Exception e1) {
                try {
                    showActivity("com.oppo.safe");
                } catch (Exception e2) {
                    try {
                        showActivity("com.coloros.oppoguardelf");
                    } catch (Exception e3) {
                        showActivity("com.coloros.safecenter");
                    }
                }
            }
        }

        if (TelephonyManager.isSamsung()) {
            // Tries one package and falls back to a second only if the first launch throws.
            try {
                showActivity("com.samsung.android.sm_cn");
            } catch (Exception e) {
                showActivity("com.samsung.android.sm");
            }
        }

        if (TelephonyManager.isSmartisan()) {
            showActivity("com.smartisanos.security");
        }

        if (TelephonyManager.isVIVO()) {
            showActivity("com.iqoo.secure");
        }

        if (TelephonyManager.isXiaomi()) {
            showActivity("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
        }
        if (TelephonyManager.isRedmi()) {
            showActivity("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
        }
    }


    private void showActivity(String packageName) {
        // Opens the package's own launch screen rather than a named activity, using the package
        // manager's launch intent for it.
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(packageName);
        startActivity(intent);
    }

    private void showActivity(String packageName, String activityDir) {
        // Opens a named component inside another package; FLAG_ACTIVITY_NEW_TASK puts it in its
        // own task.
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, activityDir));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    /**
     * 申请Ignore Battery optimizations
     */
    public void requestIgnoreBatteryOptimizations() {
        try {
            // Builds the system dialog that asks to exempt this package, identified by a package:
            // URI built from the app's own package name; any failure to launch is printed and
            // ignored.
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + context().getPackageName()));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取实时定位信息
     *
     * @param moduleContext
     */
    public void jsmethod_getLocationMessage(final UZModuleContext moduleContext) {
        // Stores the context before broadcasting, so a reply that arrives through result goes to
        // this caller. Nothing is returned directly from this method.
        locationUZ = moduleContext;
        Intent intent = new Intent();
        intent.setAction("com.galvetor.keep.getloc");
        context().sendBroadcast(intent);
    }

    public void jsmethod_stopLocation(final UZModuleContext moduleContext) {
        stopLocation();
    }

    /**
     * 开启定位
     *
     * @param moduleContext
     */
    public void jsmethod_getLocation(final UZModuleContext moduleContext) {
        // Stores this context as the receiver for location readings, then saves the on state and
        // broadcasts start through startLocation.
        locationUZ = moduleContext;
        startLocation();
    }


    public void jsmethod_initInterface(UZModuleContext moduleContext) {
        Log.e("Navi", moduleContext.optString("key"));
    }

    /**
     * 初始化sdk
     *
     * @param moduleContext
     */
    public void jsmethod_initSdk(UZModuleContext moduleContext) {
        // Each of the four values falls back to the empty string when the script omits it, and is
        // stored as given before the init broadcast goes out.
        String appId = moduleContext.optString("appId");
        String appSecurity = moduleContext.optString("appSecurity");
        String enterpriseSenderCode = moduleContext.optString("enterpriseSenderCode");
        String environment = moduleContext.optString("environment");
        SPUtil.getInstance(context()).setAppid(appId);
        SPUtil.getInstance(context()).setappSecurity(appSecurity);
        SPUtil.getInstance(context()).setenterpriseSenderCode(enterpriseSenderCode);
        SPUtil.getInstance(context()).setenvironment(environment);
        Intent intent = new Intent();
        intent.setAction("com.galvetor.keep.init");
        context().sendBroadcast(intent);

        // No reply is sent here; the context is only kept in the field.
        this.moduleContext = moduleContext;
        Log.e("lyh", "初始化sdk！");
    }


    /**
     * url传入
     *
     * @param moduleContext
     */
    public void jsmethod_inputUrl(UZModuleContext moduleContext) {
        // The driver phone value is stored as the user id, and the url under the key ONSTART; the
        // reply always reports code 0.
        String drivertel = moduleContext.optString("drivertel");
        String url = moduleContext.optString("url");
        SPUtil.getInstance(context()).setUserId(drivertel);
        SPUtil.getInstance(context()).setUrl("ONSTART",url);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("resultCode",0);
            jsonObject.put("resultMessage", "url传入成功");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        moduleContext.success(jsonObject, false);
    }

    public void jsmethod_start(final UZModuleContext moduleContext) {
        // Both a missing and a non-array shippingNoteInfos give null here, which leads to an empty
        // array being passed to the SDK.
        JSONArray jsonArray = moduleContext.optJSONArray("shippingNoteInfos");
        String vehicleNumber = moduleContext.optString("vehicleNumber");
        String driverName = moduleContext.optString("driverName");
        String remark = moduleContext.optString("remark");

        ShippingNoteInfo[] shippingNoteInfo;
        if (jsonArray != null) {
            shippingNoteInfo = new ShippingNoteInfo[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    // Every field except the end region code is read with a get call, so a missing
                    // key throws, the entry is only logged, and its array slot stays null.
                    JSONObject childJsonObject = jsonArray.getJSONObject(i);
                    ShippingNoteInfo info = new ShippingNoteInfo();
                    info.setShippingNoteNumber(childJsonObject.getString("shippingNoteNumber"));
                    info.setSerialNumber(childJsonObject.getString("serialNumber"));
                    info.setStartCountrySubdivisionCode(childJsonObject.getString("startCountrySubdivisionCode"));
                    // The end region code falls back to the start code when absent; for example,
                    // an entry with only startCountrySubdivisionCode 110000 gets 110000 for both.
                    // The fallback is read even when the end code is present, so a missing start
                    // code throws either way.
                    info.setEndCountrySubdivisionCode(childJsonObject.optString("endCountrySubdivisionCode", childJsonObject.getString("startCountrySubdivisionCode")));
                    info.setStartLongitude(childJsonObject.getDouble("startLongitude"));
                    info.setStartLatitude(childJsonObject.getDouble("startLatitude"));
                    info.setEndLongitude(childJsonObject.getDouble("endLongitude"));
                    info.setEndLatitude(childJsonObject.getDouble("endLatitude"));
                    info.setStartLocationText(childJsonObject.getString("startLocationText"));
                    info.setEndLocationText(childJsonObject.getString("endLocationText"));
                    info.setVehicleNumber(childJsonObject.getString("vehicleNumber"));
                    info.setDriverName(childJsonObject.getString("driverName"));
                    // getLong also accepts a numeric string, so "30" and 30 both give an interval
                    // of 30.
                    info.setInterval(childJsonObject.getLong("interval"));
                    // 当ShippingNoteInfo类中新增字段后，应在此做出相应的赋值操作
                    shippingNoteInfo[i] = info;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            shippingNoteInfo = new ShippingNoteInfo[0];
        }

        // The listener answers on the caller's context. Both outcomes are reported through
        // success: failure carries the SDK's code and message as strings, and success carries code
        // 0.
        LocationOpenApi.start(context(), vehicleNumber, driverName, remark, shippingNoteInfo, new OnResultListener() {
            @Override
            public void onFailure(String code, String message) {
                Log.e("lyh", "start:" + code + "  s1:" + message);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("code", code);
                    jsonObject.put("message", message);
                    moduleContext.success(jsonObject, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(List<ShippingNoteInfo> list) {
                Log.e("lyh", "start  onSuccess:");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("code", 0);

                    jsonObject.put("message", "auth success");
                    JSONArray array = new JSONArray();
                    // Builds one JSON object per returned entry, using capitalised keys and
                    // including the SDK-side send counters. The end location text is not copied
                    // into the reply.
                    for (int i = 0; i < list.size(); i++) {
                        JSONObject jsonObject1 = new JSONObject();
                        jsonObject1.put("DriverName", list.get(i).getDriverName());
                        jsonObject1.put("EndCountrySubdivisionCode", list.get(i).getEndCountrySubdivisionCode());
                        jsonObject1.put("SerialNumber", list.get(i).getSerialNumber());
                        jsonObject1.put("ShippingNoteNumber", list.get(i).getShippingNoteNumber());
                        jsonObject1.put("StartCountrySubdivisionCode", list.get(i).getStartCountrySubdivisionCode());
                        jsonObject1.put("StartLocationText", list.get(i).getStartLocationText());
                        jsonObject1.put("VehicleNumber", list.get(i).getVehicleNumber());
                        jsonObject1.put("AlreadySendCount", list.get(i).getAlreadySendCount());
                        jsonObject1.put("EndLatitude", list.get(i).getEndLatitude());
                        jsonObject1.put("EndLongitude", list.get(i).getEndLongitude());
                        jsonObject1.put("Interval", list.get(i).getInterval());
                        jsonObject1.put("SendCount", list.get(i).getSendCount());
                        jsonObject1.put("StartLatitude", list.get(i).getStartLatitude());
                        jsonObject1.put("StartLongitude", list.get(i).getStartLongitude());
                        array.put(jsonObject1);
                    }
                    jsonObject.put("shippingNoteNumberArr", array);

                    moduleContext.success(jsonObject, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 设置标志并以广播发送轨迹数据
     *
     * @param moduleContext
     */
    public void jsmethod_send(final UZModuleContext moduleContext) {
        // The whole request object is captured here, because it, not the parsed array, is what the
        // broadcast below carries.
        JSONObject jsonObject = moduleContext.asJSONObject();
        JSONArray jsonArray = moduleContext.optJSONArray("shippingNoteInfos");
        String flag = moduleContext.optString("flag");
        // 对当前数据进行标志设置
        SPUtil.getInstance(context()).setStatus(flag, true);

        ShippingNoteInfo[] shippingNoteInfo;
        if (jsonArray != null) {
            shippingNoteInfo = new ShippingNoteInfo[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject childJsonObject = jsonArray.getJSONObject(i);
                    ShippingNoteInfo info = new ShippingNoteInfo();
                    info.setShippingNoteNumber(childJsonObject.getString("shippingNoteNumber"));
                    info.setSerialNumber(childJsonObject.getString("serialNumber"));
                    info.setStartCountrySubdivisionCode(childJsonObject.getString("startCountrySubdivisionCode"));
                    info.setEndCountrySubdivisionCode(childJsonObject.optString("endCountrySubdivisionCode", childJsonObject.getString("startCountrySubdivisionCode")));
                    // An empty string counts as coordinate 0; any other value must parse as a
                    // number. For example, "" gives 0 and "116.3" gives 116.3, while "abc" throws
                    // and leaves the entry's slot null.
                    if (childJsonObject.getString("startLongitude").equals("")) {
                        info.setStartLongitude(0);
                    } else {
                        info.setStartLongitude(childJsonObject.getDouble("startLongitude"));
                    }
                    if (childJsonObject.getString("startLatitude").equals("")) {
                        info.setStartLatitude(0);
                    } else {
                        info.setStartLatitude(childJsonObject.getDouble("startLatitude"));
                    }
                    if (childJsonObject.getString("endLongitude").equals("")) {
                        info.setEndLongitude(0);
                    } else {
                        info.setEndLongitude(childJsonObject.getDouble("endLongitude"));
                    }

                    if (childJsonObject.getString("endLatitude").equals("")) {
                        info.setEndLatitude(0);
                    } else {
                        info.setEndLatitude(childJsonObject.getDouble("endLatitude"));
                    }
                    info.setStartLocationText(childJsonObject.getString("startLocationText"));
                    info.setEndLocationText(childJsonObject.getString("endLocationText"));
                    info.setVehicleNumber(childJsonObject.getString("vehicleNumber"));
                    info.setDriverName(childJsonObject.getString("driverName"));
                    info.setInterval(childJsonObject.getLong("interval"));
                    // 当ShippingNoteInfo类中新增字段后，应在此做出相应的赋值操作
                    shippingNoteInfo[i] = info;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // The broadcast is limited to this app's package and carries the full request JSON text
        // under the extra key "date", including the flag and the raw shippingNoteInfos. No reply
        // is sent on the context.
        Intent intent = new Intent();
        intent.setAction("com.galvetor.keep.send");
        intent.setPackage(context().getPackageName());
        intent.putExtra("date", jsonObject.toString());
        context().sendBroadcast(intent);

        this.moduleContext = moduleContext;
    }

    public void jsmethod_stop(final UZModuleContext moduleContext) {
        JSONArray jsonArray = moduleContext.optJSONArray("shippingNoteInfos");
        String vehicleNumber = moduleContext.optString("vehicleNumber");
        String driverName = moduleContext.optString("driverName");
        String remark = moduleContext.optString("remark");
        String flags = moduleContext.optString("flag");

        // The flag key is cleared before parsing, so a LoadThread polling it ends whether or not
        // the SDK stop call succeeds.
        SPUtil.getInstance(context()).setStatus(flags, false);
        ShippingNoteInfo[] shippingNoteInfo;
        if (jsonArray != null) {
            shippingNoteInfo = new ShippingNoteInfo[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject childJsonObject = jsonArray.getJSONObject(i);
                    ShippingNoteInfo info = new ShippingNoteInfo();
                    info.setShippingNoteNumber(childJsonObject.getString("shippingNoteNumber"));
                    info.setSerialNumber(childJsonObject.getString("serialNumber"));
                    info.setStartCountrySubdivisionCode(childJsonObject.getString("startCountrySubdivisionCode"));
                    info.setEndCountrySubdivisionCode(childJsonObject.optString("endCountrySubdivisionCode", childJsonObject.getString("startCountrySubdivisionCode")));
                    info.setStartLongitude(childJsonObject.getDouble("startLongitude"));
                    info.setStartLatitude(childJsonObject.getDouble("startLatitude"));
                    info.setEndLongitude(childJsonObject.getDouble("endLongitude"));
                    info.setEndLatitude(childJsonObject.getDouble("endLatitude"));
                    info.setStartLocationText(childJsonObject.getString("startLocationText"));
                    info.setEndLocationText(childJsonObject.getString("endLocationText"));
                    info.setVehicleNumber(childJsonObject.getString("vehicleNumber"));
                    info.setDriverName(childJsonObject.getString("driverName"));
                    info.setInterval(childJsonObject.getLong("interval"));
                    // 当ShippingNoteInfo类中新增字段后，应在此做出相应的赋值操作
                    shippingNoteInfo[i] = info;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The context field is updated only when an array was supplied; a call without one
            // leaves the previous context in place.
            this.moduleContext = moduleContext;
        } else {
            shippingNoteInfo = new ShippingNoteInfo[0];
        }
        // Reply format matches jsmethod_start: failure gives the SDK's string code and message,
        // and success gives code 0 with the returned entries.
        LocationOpenApi.stop(context(), vehicleNumber, driverName, remark, shippingNoteInfo, new OnResultListener() {
            @Override
            public void onFailure(String code, String message) {
                Log.e("lyh", "stop:" + code + "  s1:" + message);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("code", code);
                    jsonObject.put("message", message);
                    moduleContext.success(jsonObject, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(List<ShippingNoteInfo> list) {
                Log.e("lyh", "stop  onSuccess:");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("code", 0);

                    jsonObject.put("message", "auth success");
                    JSONArray array = new JSONArray();
                    for (int i = 0; i < list.size(); i++) {
                        JSONObject jsonObject1 = new JSONObject();
                        jsonObject1.put("DriverName", list.get(i).getDriverName());
                        jsonObject1.put("EndCountrySubdivisionCode", list.get(i).getEndCountrySubdivisionCode());
                        jsonObject1.put("SerialNumber", list.get(i).getSerialNumber());
                        jsonObject1.put("ShippingNoteNumber", list.get(i).getShippingNoteNumber());
                        jsonObject1.put("StartCountrySubdivisionCode", list.get(i).getStartCountrySubdivisionCode());
                        jsonObject1.put("StartLocationText", list.get(i).getStartLocationText());
                        jsonObject1.put("VehicleNumber", list.get(i).getVehicleNumber());
                        jsonObject1.put("AlreadySendCount", list.get(i).getAlreadySendCount());
                        jsonObject1.put("EndLatitude", list.get(i).getEndLatitude());
                        jsonObject1.put("EndLongitude", list.get(i).getEndLongitude());
                        jsonObject1.put("Interval", list.get(i).getInterval());
                        jsonObject1.put("SendCount", list.get(i).getSendCount());
                        jsonObject1.put("StartLatitude", list.get(i).getStartLatitude());
                        jsonObject1.put("StartLongitude", list.get(i).getStartLongitude());
                        array.put(jsonObject1);
                    }

                    jsonObject.put("shippingNoteNumberArr", array);
                    moduleContext.success(jsonObject, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public void jsmethod_pause(final UZModuleContext moduleContext) {
        JSONArray jsonArray = moduleContext.optJSONArray("shippingNoteInfos");
        String vehicleNumber = moduleContext.optString("vehicleNumber");
        String driverName = moduleContext.optString("driverName");
        String remark = moduleContext.optString("remark");
        String flags = moduleContext.optString("flag");

        // Pausing clears the flag key just as stopping does, so a LoadThread polling it ends.
        SPUtil.getInstance(context()).setStatus(flags, false);
        ShippingNoteInfo[] shippingNoteInfo;
        if (jsonArray != null) {
            shippingNoteInfo = new ShippingNoteInfo[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject childJsonObject = jsonArray.getJSONObject(i);
                    ShippingNoteInfo info = new ShippingNoteInfo();
                    info.setShippingNoteNumber(childJsonObject.getString("shippingNoteNumber"));
                    info.setSerialNumber(childJsonObject.getString("serialNumber"));
                    info.setStartCountrySubdivisionCode(childJsonObject.getString("startCountrySubdivisionCode"));
                    info.setEndCountrySubdivisionCode(childJsonObject.optString("endCountrySubdivisionCode", childJsonObject.getString("startCountrySubdivisionCode")));
                    info.setStartLongitude(childJsonObject.getDouble("startLongitude"));
                    info.setStartLatitude(childJsonObject.getDouble("startLatitude"));
                    info.setEndLongitude(childJsonObject.getDouble("endLongitude"));
                    info.setEndLatitude(childJsonObject.getDouble("endLatitude"));
                    info.setStartLocationText(childJsonObject.getString("startLocationText"));
                    info.setEndLocationText(childJsonObject.getString("endLocationText"));
                    info.setVehicleNumber(childJsonObject.getString("vehicleNumber"));
                    info.setDriverName(childJsonObject.getString("driverName"));
                    info.setInterval(childJsonObject.getLong("interval"));
                    // 当ShippingNoteInfo类中新增字段后，应在此做出相应的赋值操作
                    shippingNoteInfo[i] = info;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            shippingNoteInfo = new ShippingNoteInfo[0];
        }
        // Same reply format as start and stop; only the SDK entry point and the log label differ.
        LocationOpenApi.pause(context(), vehicleNumber, driverName, remark, shippingNoteInfo, new OnResultListener() {
            @Override
            public void onFailure(String code, String message) {
                Log.e("lyh", "pause:" + code + "  s1:" + message);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("code", code);
                    jsonObject.put("message", message);
                    moduleContext.success(jsonObject, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(List<ShippingNoteInfo> list) {
                Log.e("lyh", "pause  onSuccess:");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("code", 0);

                    jsonObject.put("message", "auth success");
                    JSONArray array = new JSONArray();
                    for (int i = 0; i < list.size(); i++) {
                        JSONObject jsonObject1 = new JSONObject();
                        jsonObject1.put("DriverName", list.get(i).getDriverName());
                        jsonObject1.put("EndCountrySubdivisionCode", list.get(i).getEndCountrySubdivisionCode());
                        jsonObject1.put("SerialNumber", list.get(i).getSerialNumber());
                        jsonObject1.put("ShippingNoteNumber", list.get(i).getShippingNoteNumber());
                        jsonObject1.put("StartCountrySubdivisionCode", list.get(i).getStartCountrySubdivisionCode());
                        jsonObject1.put("StartLocationText", list.get(i).getStartLocationText());
                        jsonObject1.put("VehicleNumber", list.get(i).getVehicleNumber());
                        jsonObject1.put("AlreadySendCount", list.get(i).getAlreadySendCount());
                        jsonObject1.put("EndLatitude", list.get(i).getEndLatitude());
                        jsonObject1.put("EndLongitude", list.get(i).getEndLongitude());
                        jsonObject1.put("Interval", list.get(i).getInterval());
                        jsonObject1.put("SendCount", list.get(i).getSendCount());
                        jsonObject1.put("StartLatitude", list.get(i).getStartLatitude());
                        jsonObject1.put("StartLongitude", list.get(i).getStartLongitude());
                        array.put(jsonObject1);
                    }

                    jsonObject.put("shippingNoteNumberArr", array);
                    moduleContext.success(jsonObject, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public void jsmethod_restart(final UZModuleContext moduleContext) {
        JSONArray jsonArray = moduleContext.optJSONArray("shippingNoteInfos");
        // The same shippingNoteInfos value is also read as raw text, which serves below as both a
        // broadcast extra and a storage key.
        String shippingNoteInfosText = moduleContext.optString("shippingNoteInfos");
        String vehicleNumber = moduleContext.optString("vehicleNumber");
        String driverName = moduleContext.optString("driverName");
        String remark = moduleContext.optString("remark");
        String flags = moduleContext.optString("flag");

        // Unlike stop and pause, restart sets the flag key back to true before calling the SDK.
        SPUtil.getInstance(context()).setStatus(flags, true);
        ShippingNoteInfo[] shippingNoteInfo;
        if (jsonArray != null) {
            shippingNoteInfo = new ShippingNoteInfo[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject childJsonObject = jsonArray.getJSONObject(i);
                    ShippingNoteInfo info = new ShippingNoteInfo();
                    info.setShippingNoteNumber(childJsonObject.getString("shippingNoteNumber"));
                    info.setSerialNumber(childJsonObject.getString("serialNumber"));
                    info.setStartCountrySubdivisionCode(childJsonObject.getString("startCountrySubdivisionCode"));
                    info.setEndCountrySubdivisionCode(childJsonObject.optString("endCountrySubdivisionCode", childJsonObject.getString("startCountrySubdivisionCode")));
                    info.setStartLongitude(childJsonObject.getDouble("startLongitude"));
                    info.setStartLatitude(childJsonObject.getDouble("startLatitude"));
                    info.setEndLongitude(childJsonObject.getDouble("endLongitude"));
                    info.setEndLatitude(childJsonObject.getDouble("endLatitude"));
                    info.setStartLocationText(childJsonObject.getString("startLocationText"));
                    info.setEndLocationText(childJsonObject.getString("endLocationText"));
                    info.setVehicleNumber(childJsonObject.getString("vehicleNumber"));
                    info.setDriverName(childJsonObject.getString("driverName"));
                    info.setInterval(childJsonObject.getLong("interval"));
                    // 当ShippingNoteInfo类中新增字段后，应在此做出相应的赋值操作
                    shippingNoteInfo[i] = info;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Only when an array is present: broadcasts the stop action to this app's package with
            // the raw text under "values", then marks that exact text as stopped. Because the key
            // is the literal text, the same list written differently gives a different key.
            Intent intent = new Intent();
            intent.putExtra("values", shippingNoteInfosText);
            intent.setAction("com.galvetor.keep.stop");
            intent.setPackage(context().getPackageName());
            context().sendBroadcast(intent);
            SPUtil.getInstance(context()).setIsStop(shippingNoteInfosText, true);

            this.moduleContext = moduleContext;
        } else {
            shippingNoteInfo = new ShippingNoteInfo[0];
        }
        // Called whether or not an array was supplied; with none, the SDK gets an empty array.
        LocationOpenApi.restart(context(), vehicleNumber, driverName, remark, shippingNoteInfo, new OnResultListener() {
            @Override
            public void onFailure(String code, String message) {
                Log.e("lyh", "restart:" + code + "  s1:" + message);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("code", code);
                    jsonObject.put("message", message);
                    moduleContext.success(jsonObject, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(List<ShippingNoteInfo> list) {
                Log.e("lyh", "restart  onSuccess:");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("code", 0);

                    jsonObject.put("message", "auth success");
                    JSONArray array = new JSONArray();
                    for (int i = 0; i < list.size(); i++) {
                        JSONObject jsonObject1 = new JSONObject();
                        jsonObject1.put("DriverName", list.get(i).getDriverName());
                        jsonObject1.put("EndCountrySubdivisionCode", list.get(i).getEndCountrySubdivisionCode());
                        jsonObject1.put("SerialNumber", list.get(i).getSerialNumber());
                        jsonObject1.put("ShippingNoteNumber", list.get(i).getShippingNoteNumber());
                        jsonObject1.put("StartCountrySubdivisionCode", list.get(i).getStartCountrySubdivisionCode());
                        jsonObject1.put("StartLocationText", list.get(i).getStartLocationText());
                        jsonObject1.put("VehicleNumber", list.get(i).getVehicleNumber());
                        jsonObject1.put("AlreadySendCount", list.get(i).getAlreadySendCount());
                        jsonObject1.put("EndLatitude", list.get(i).getEndLatitude());
                        jsonObject1.put("EndLongitude", list.get(i).getEndLongitude());
                        jsonObject1.put("Interval", list.get(i).getInterval());
                        jsonObject1.put("SendCount", list.get(i).getSendCount());
                        jsonObject1.put("StartLatitude", list.get(i).getStartLatitude());
                        jsonObject1.put("StartLongitude", list.get(i).getStartLongitude());
                        array.put(jsonObject1);
                    }

                    jsonObject.put("shippingNoteNumberArr", array);
                    moduleContext.success(jsonObject, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public void jsmethod_startKeepLiveService(UZModuleContext moduleContext) {
        Log.e("lyh", "开启保活服务！");
        // Saves the title and text first, then reads them back from storage, so the notification
        // is built from the stored values.
        mContext = getContext();
        jsonContext = moduleContext;
        String keeptitle = moduleContext.optString("keeptitle");
        String keepinfo = moduleContext.optString("keepinfo");

        SPUtil.getInstance(context()).setKeepTitle(keeptitle);
        SPUtil.getInstance(context()).setKeepContent(keepinfo);

        // The notification uses the shape_blue drawable as its icon, and its click listener does
        // nothing.
        ForegroundNotification notification = new ForegroundNotification(SPUtil.getInstance(context()).getKeepTitle(), SPUtil.getInstance(context()).getKeepContent(), R.drawable.shape_blue, new ForegroundNotificationClickListener() {
            @Override
            public void foregroundNotificationClick(Context context, Intent intent) {
            }
        });
        KeepLive.RunMode mode = KeepLive.RunMode.ROGUE;
        // The run flags are written before startWork is called, so they already read as running
        // and not closed when the keep-alive work begins.
        SPUtil.getInstance(getContext()).setCurrentRun(true);
        SPUtil.getInstance(getContext()).setCloseAllRun(false);
        // The service callbacks only log, so the script gets no reply or progress from this call.
        KeepLive.startWork(getContext(), mode, notification, new KeepLiveService() {
            /**
             * 运行中
             */
            @Override
            public void onWorking() {
                Log.e("xuan", "onWorking: ");
            }

            /**
             * 服务终止
             */
            @Override
            public void onStop() {
                Log.e("xuan", "onStop: ");

            }
        });

    }

    public void jsmethod_stopAllService(UZModuleContext moduleContext) {
        // The close-all flag is set before the three services are stopped. The reply always
        // reports code 0, whether or not any service was running.
        SPUtil.getInstance(getContext()).setCloseAllRun(true);
        close("com.galvetor.noticekeeplive.service.JobHandlerService");
        close("com.galvetor.noticekeeplive.service.RemoteService");
        close("com.galvetor.noticekeeplive.service.LocalService");

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", 0);
            jsonObject.put("msg", "关闭服务");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        moduleContext.success(jsonObject, false);
    }

    private void close(String classpath) {
        // The class path string is used as the intent action, and the package comes from
        // NotificationClickReceiver.getAppName, so the stop is routed by action within that
        // package.
        Intent intent = new Intent(classpath);
        intent.setPackage(NotificationClickReceiver.getAppName(getContext()));
        Log.e("当前包", NotificationClickReceiver.getAppName(getContext()));
        getContext().stopService(intent);
    }

    /**
     * 判断当前应用是否在前台
     */
    private boolean isAppForeground(Context context) {
        // A null process list counts as not in the foreground. A match needs a process named
        // exactly after the package, so a process whose name only adds a suffix to it does not
        // count.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        if (runningProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
            if (processInfo.processName.equals(context.getPackageName()) &&
                    processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * 返回结果
     */
    public static void result(JSONObject jsonObject) {
        // Does nothing until getLocation or getLocationMessage has stored a context; otherwise
        // every reading is passed to that one stored context.
        if (locationUZ != null) {
            locationUZ.success(jsonObject, false);
        }
    }

    public void jsmethod_isRunning(UZModuleContext moduleContext) {
        // Also replaces the shared static context; the reply checks only LocalService, by its
        // fully qualified class name.
        jsonContext = moduleContext;
        boolean isRun = isServiceRunning(getContext(), "com.galvetor.noticekeeplive.service.LocalService");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("isRun", isRun);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        moduleContext.success(jsonObject, false);
    }


    /**
     * 根据类名判断手机上指定service是否正在运行
     */
    private boolean isServiceRunning(Context context, String serviceName) {
        // Scans the whole list without stopping early; the result is true if any running service
        // has exactly this class name. On newer Android versions getRunningServices reports only
        // the caller's own services.
        boolean isRunning = false;
        //获取activity的管理者
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        //获取所有正在运行的服务
        List<ActivityManager.RunningServiceInfo> runningServices = am.getRunningServices(Integer.MAX_VALUE);
        //情况判断
        for (ActivityManager.RunningServiceInfo info : runningServices) {
            if (serviceName.equals(info.service.getClassName())) {
                isRunning = true;
            }
        }
        return isRunning;
    }


    private void closeService(Context context, String serviceName) {
        boolean isRunning = false;
        //获取activity的管理者
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        //获取所有正在运行的服务
        List<ActivityManager.RunningServiceInfo> runningServices = am.getRunningServices(Integer.MAX_VALUE);


        //情况判断
        for (ActivityManager.RunningServiceInfo info : runningServices) {
            isRunning = serviceName.equals(info.service.getClassName());
        }
    }
}
