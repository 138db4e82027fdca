package com.galvetor.noticekeeplive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.ViewGroup;

import com.galvetor.noticekeeplive.activity.TestAc;
import com.galvetor.noticekeeplive.config.ForegroundNotification;
import com.galvetor.noticekeeplive.receiver.NotificationClickReceiver;
import com.galvetor.noticekeeplive.service.LocalService;
import com.galvetor.noticekeeplive.service.RemoteService;
import com.galvetor.noticekeeplive.service.ServicesUtils;
import com.galvetor.noticekeeplive.utils.SPUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AndroidPartsTest extends JsCalls {

    @Test
    public void faceVerificationRepliesWithTheSdksCodeAndReason() throws Exception {
        call("AliyunVerifyFinancial", "install", "{}");
        JSONObject meta = call("AliyunVerifyFinancial", "getMetaInfos", "{}").get(0);
        assertEquals(Build.MODEL, meta.getString("deviceModel"));
        JSONObject verified = call("AliyunVerifyFinancial", "verify", "{certifyId:c1,extParams:{bizId:b1}}").get(0);
        assertEquals(1003, verified.getInt("code"));
        assertEquals("face verification is not available here", verified.getString("message"));
        assertEquals(1002, call("AliyunVerifyFinancial", "verify", "{}").get(0).getInt("code"));
    }

    @Test
    public void notificationClickReachesItsListener() throws Exception {
        keepAlive();
        List<Intent> clicks = new ArrayList<>();
        KeepLive.foregroundNotification = new ForegroundNotification("t", "d", R.drawable.shape_blue, (context, intent) -> clicks.add(intent));
        shadowOf(device.service(LocalService.class)).getLastForegroundNotification().contentIntent.send();
        device.settle();
        assertEquals(NotificationClickReceiver.CLICK_NOTIFICATION, clicks.get(0).getAction());
    }

    private Intent message() {
        return new Intent(app, NotificationClickReceiver.class).setAction(NotificationClickReceiver.CLICK_NOTIFICATION_MESSAGE)
                .putExtra("title", "T").putExtra("message", "M").putExtra("notificationData", "D").putExtra("date", "2026-12-19");
    }

    private static ResolveInfo activity(String name) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.galvetor.noticekeeplive";
        info.activityInfo.name = name;
        return info;
    }

    @Test
    public void notificationMessageOpensTheSchemaPageOrLaunchesTheApp() {
        SPUtil.getInstance(app).setUrlSchema("freight");
        NotificationClickReceiver receiver = new NotificationClickReceiver();
        receiver.onReceive(app, message());
        assertNull(shadowOf(app).getNextStartedActivity());

        Intent page = new Intent(Intent.ACTION_VIEW, Uri.parse("freight://?&title=T&message=M&notificationData=D&date=2026-12-19"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(page, activity("Page"));
        receiver.onReceive(app, message());
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("freight", opened.getData().getScheme());
        assertEquals("M", opened.getStringExtra("message"));
        assertEquals("2026-12-19", opened.getStringExtra("date"));

        ActivityManager.RunningAppProcessInfo remote = new ActivityManager.RunningAppProcessInfo();
        remote.processName = app.getPackageName() + ":remote";
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(remote));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, activity("Main"));
        receiver.onReceive(app, message());
        assertEquals("Main", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void screenOffPlaysTheSilentPlayerAndScreenOnPausesIt() throws Exception {
        keepAlive();
        MediaPlayer player = (MediaPlayer) NoticeModelTest.field(device.service(LocalService.class), "mediaPlayer");
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        device.settle();
        assertFalse(player.isPlaying());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        device.settle();
        assertTrue(player.isPlaying());
    }

    @Test
    public void theGuardRestartsAStoppedPeerUnlessCloseAllIsSet() throws Exception {
        keepAlive();
        LocalService local = device.service(LocalService.class);
        app.stopService(new Intent(app, LocalService.class));
        device.settle();
        assertNotNull(device.service(LocalService.class));
        assertNotSame(local, device.service(LocalService.class));
        RemoteService remote = device.service(RemoteService.class);
        app.stopService(new Intent(app, RemoteService.class));
        device.settle();
        assertNotSame(remote, device.service(RemoteService.class));
        assertEquals("Freight", shadowOf(shadowOf(device.service(RemoteService.class)).getLastForegroundNotification()).getContentTitle());

        SPUtil.getInstance(app).setCloseAllRun(true);
        app.stopService(new Intent(app, LocalService.class));
        device.settle();
        assertNull(device.service(LocalService.class));
    }

    @Test
    public void servicesUtilsClosesTheRegisteredServices() throws Exception {
        keepAlive();
        LocalService local = device.service(LocalService.class);
        assertSame(local, ServicesUtils.list.get(0));
        SPUtil.getInstance(app).setCloseAllRun(true);
        ServicesUtils.closeAllServices();
        device.settle();
        assertNull(device.service(LocalService.class));
    }

    @Test
    public void testAcShowsItsLayoutAndFinishes() {
        Activity activity = Robolectric.buildActivity(TestAc.class).setup().get();
        assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        assertTrue(activity.isFinishing());
    }
}
