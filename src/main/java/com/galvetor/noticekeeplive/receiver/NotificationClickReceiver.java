/*
 * Handles notification-click broadcasts in one of two ways, chosen by the intent action. For
 * CLICK_NOTIFICATION it passes the context and intent to the click listener held by
 * KeepLive.foregroundNotification, if one is set. For the message action it reads title, message,
 * notificationData and date from the extras. It then uses isAppAlive to check whether a process
 * named after this app's own package, as returned by getAppName, is running. If so it builds a URL
 * from the stored UrlSchema and opens a matching activity; otherwise it starts the package's
 * launch activity.
 */
package com.galvetor.noticekeeplive.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import com.galvetor.noticekeeplive.KeepLive;
import com.galvetor.noticekeeplive.utils.SPUtil;

import java.util.List;

/**
 * 当通知栏被点击时，回调前台通知设置的点击监听，<br>
 * 或者按消息内容通过 UrlSchema 打开应用页面
 */
public final class NotificationClickReceiver extends BroadcastReceiver {
    /**
     * 通知点击回调的 {@link Intent} 的 {@code action}
     */
    public static final String CLICK_NOTIFICATION = "CLICK_NOTIFICATION";
    public static final String CLICK_NOTIFICATION_MESSAGE = "CLICLK_NOTIFICATION_MESSAGE";
    private String packName = "com.example.clientapp";
    private String packNameTest = "com.dorrobex.pkg.sdk";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(CLICK_NOTIFICATION)) {
            // Both checks matter: if the notification or its listener is unset, the click is
            // simply ignored.
            if (KeepLive.foregroundNotification != null && KeepLive.foregroundNotification.getForegroundNotificationClickListener() != null) {
                KeepLive.foregroundNotification.getForegroundNotificationClickListener().foregroundNotificationClick(context, intent);
            }
        } else if (intent.getAction().equals(CLICK_NOTIFICATION_MESSAGE)) {
            String title = intent.getExtras().getString("title");
            String message = intent.getExtras().getString("message");
            String notificationData = intent.getExtras().getString("notificationData");
            String date = intent.getExtras().getString("date");
            //判断是否存活
            String packName = getAppName(context);
            Log.e("包名", packName);
            if (isAppAlive(context, packName)) {
                // Uri.encode keeps spaces, ampersands and equals signs inside a value from
                // breaking the query; for example, a title of a&b becomes a%26b.
                String params = "?&title=" + Uri.encode(title) + "&message=" + Uri.encode(message) + "&notificationData=" + Uri.encode(notificationData) + "&date=" + Uri.encode(date);
                Log.e("UrlSchema", SPUtil.getInstance(context).getUrlSchema() + "://");
                String schema = SPUtil.getInstance(context).getUrlSchema() + "://";
                Uri scheme = Uri.parse(schema + params);
                Intent uriIntent = new Intent(Intent.ACTION_VIEW, scheme);
                PackageManager manager = context.getPackageManager();
                // Matching activities are looked up before launching, because startActivity with
                // no handler throws ActivityNotFoundException.
                List<ResolveInfo> infos = manager.queryIntentActivities(uriIntent, 0);
                // A receiver context is not an activity, so NEW_TASK is needed to start one from
                // here.
                uriIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The same four values are also added as extras, so the target can read them
                // without parsing the URL.
                uriIntent.putExtra("title", title);
                uriIntent.putExtra("message", message);
                uriIntent.putExtra("notificationData", notificationData);
                uriIntent.putExtra("date", date);
                if (!infos.isEmpty()) {
                    Log.e("test", "key");
                    //存在该页面，可以跳转
                    context.startActivity(uriIntent);

                } else {
                    Log.e("test", "bukey");
                    //不存在该页面，不跳转
                }

                Log.e("test", "存活");
            } else {
                //不存活
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packName);
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launchIntent);
                Log.e("test", "不存活");
            }

        }
    }

    /**
     * 判断指定名称的进程是否在运行
     *
     * @param context
     * @param packageName 进程名
     * @return
     */
    public static boolean isAppAlive(Context context, String packageName) {
        // Each running process name is compared exactly with the package name, so a process named
        // pkg:remote does not count as pkg.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        for (int i = 0; i < processInfos.size(); i++) {
            if (processInfos.get(i).processName.equals(packageName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the package name that PackageManager reports for this app, or null if the lookup
     * throws.
     */
    public static String getAppName(Context context) {
        String packageName = null;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            // The package name of the application
            packageName = pi.packageName;


        } catch (Exception e) {
            e.printStackTrace();
        }

        return packageName;
    }
}
