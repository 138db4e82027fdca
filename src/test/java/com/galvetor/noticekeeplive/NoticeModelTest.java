/*
 * Exercises the NoticeModel JS methods end to end. Each test sends JSON through the inherited call
 * helpers, lets the Device settle or advance its clock, then checks the replies gathered for that
 * call, the values left in SPUtil, the broadcasts the app sent and the services Device is running.
 * Some tests read private fields of the running LocalService by reflection and drive it directly.
 */
package com.galvetor.noticekeeplive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.PowerManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.galvetor.noticekeeplive.service.JobHandlerService;
import com.galvetor.noticekeeplive.service.LocalService;
import com.galvetor.noticekeeplive.service.RemoteService;
import com.galvetor.noticekeeplive.utils.SPUtil;
import com.galvetor.noticekeeplive.utils.SendThread;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;

public class NoticeModelTest extends JsCalls {

    /**
     * Reads a private field by reflection; getDeclaredField looks only at the object's own runtime
     * class, so a field inherited from a superclass throws NoSuchFieldException.
     */
    static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /**
     * Gives the end region code of the first note in a reply; throws JSONException when the reply
     * has no notes or the note lacks the key.
     */
    static String endCode(JSONObject reply) throws Exception {
        return reply.getJSONArray("shippingNoteNumberArr").getJSONObject(0).getString("EndCountrySubdivisionCode");
    }

    /**
     * Finds the first broadcast the app has sent with this action; Optional.get throws
     * NoSuchElementException when none was sent, which fails the test.
     */
    Intent broadcast(String action) {
        return shadowOf(app).getBroadcastIntents().stream().filter(i -> action.equals(i.getAction())).findFirst().get();
    }

    /**
     * Finds a live thread of the given class among all threads the JVM reports, or null once it
     * has ended, so callers must allow for null.
     */
    static Thread thread(Class<?> cls) {
        return Thread.getAllStackTraces().keySet().stream().filter(cls::isInstance).findFirst().orElse(null);
    }

    @Test
    public void moreThreadLoopsUntilEndThreadClearsItsFlag() throws Exception {
        notice("moreThread", "{status:loop1}");
        Thread loop = thread(Class.forName("com.galvetor.noticekeeplive.NoticeModel$LoadThread"));
        assertTrue(SPUtil.getInstance(app).getStatus("loop1"));
        notice("endThread", "{status:loop1}");
        // endThread only clears the flag; the interrupt and the 2000 ms join then check that the
        // thread ends once the flag is false instead of looping on.
        loop.interrupt();
        loop.join(2000);
        assertFalse(loop.isAlive());
    }

    @Test
    public void isBaiReportsTheBatteryWhitelist() throws Exception {
        // Robolectric's PowerManager reports no exemption by default, so the first reply carries
        // false; after the shadow grants it, the same call answers true with resultCode 0.
        assertEquals("白名单：false", notice("isBai", "{}").get(0).getString("resultMessage"));
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        JSONObject reply = notice("isBai", "{}").get(0);
        assertEquals(0, reply.getInt("resultCode"));
        assertEquals("白名单：true", reply.getString("resultMessage"));
    }

    @Test
    public void setBaiOpensTheMakersAutoStartScreen() throws Exception {
        // With the manufacturer set to Xiaomi the call must start exactly one activity from the
        // page, the MIUI auto-start screen; the null check rules out a second one.
        ShadowBuild.setManufacturer("Xiaomi");
        notice("setBai", "{}");
        Intent intent = shadowOf(host.page).getNextStartedActivity();
        assertEquals("com.miui.permcenter.autostart.AutoStartManagementActivity", intent.getComponent().getClassName());
        assertNull(shadowOf(host.page).getNextStartedActivity());
    }

    @Test
    public void locationStartsAndStopsTheClientAndFixesReachTheLastCaller() throws Exception {
        keepAlive();
        // This first getLocation and stopLocation pair, and the getLocationMessage call after it,
        // run before the listener is fed, so their reply lists show which call a later fix
        // reaches.
        notice("getLocation", "{}");
        notice("stopLocation", "{}");
        List<JSONObject> first = notice("getLocationMessage", "{}");
        LocalService local = device.service(LocalService.class);
        assertNotNull(field(local, "locationClient"));
        // Only this call's reply list is expected to collect the fixes fed below; the list named
        // first must stay empty.
        List<JSONObject> replies = notice("getLocation", "{}");
        assertTrue(SPUtil.getInstance(app).getLocationStates());
        notice("stopLocation", "{}");
        // The stored state is cleared, yet the fixes below still reach the last getLocation
        // caller, because they go straight to the service's listener rather than through the
        // location client.
        assertFalse(SPUtil.getInstance(app).getLocationStates());

        AMapLocationListener listener = (AMapLocationListener) field(local, "locationListener");
        AMapLocation fix = new AMapLocation("gps");
        fix.setLongitude(116.4);
        fix.setLatitude(39.9);
        listener.onLocationChanged(fix);
        // Reusing the same fix with a failure error code checks that a failed fix is still passed
        // on, with status false, as the second reply.
        fix.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
        listener.onLocationChanged(fix);
        assertEquals(116.4, replies.get(0).getDouble("lon"), 0);
        assertTrue(replies.get(0).getBoolean("status"));
        assertFalse(replies.get(1).getBoolean("status"));
        assertTrue(first.isEmpty());
    }

    @Test
    public void initInterfaceLogsTheKey() throws Exception {
        notice("initInterface", "{key:k-42}");
        assertEquals("k-42", ShadowLog.getLogsForTag("Navi").get(0).msg);
    }

    @Test
    public void initSdkAuthorisesWithTheStoredEnvironment() throws Exception {
        // initSdk calls keepAlive itself, so the services are started twice here; the check is
        // that initSdk still gives exactly one reply.
        keepAlive();
        List<JSONObject> replies = initSdk("release");
        assertEquals(1, replies.size());
        JSONObject reply = replies.get(0);
        assertEquals(0, reply.getInt("code"));
        assertEquals(0, reply.getJSONArray("shippingNoteNumberArr").length());
        // An environment other than the accepted ones is refused with code 100002 and a message
        // naming it.
        reply = notice("initSdk", "{appId:a1,appSecurity:s1,enterpriseSenderCode:e1,environment:prod}").get(0);
        assertEquals("100002", reply.getString("code"));
        assertEquals("unknown environment: prod", reply.getString("message"));
    }

    @Test
    public void inputUrlStoresTheUrlAndDriver() throws Exception {
        JSONObject reply = notice("inputUrl", "{drivertel:'13800000000',url:'http://localhost/r'}").get(0);
        assertEquals(0, reply.getInt("resultCode"));
        assertEquals("http://localhost/r", SPUtil.getInstance(app).getUrl("ONSTART"));
        assertEquals("13800000000", SPUtil.getInstance(app).getUserId());
    }

    @Test
    public void startPauseRestartStopFollowTheNoteThroughTheSdk() throws Exception {
        initSdk("debug");
        String call = notes("N1", note("N1", ",endCountrySubdivisionCode:'310000'"));
        JSONObject started = notice("start", call).get(0);
        assertEquals(0, started.getInt("code"));
        JSONObject sent = started.getJSONArray("shippingNoteNumberArr").getJSONObject(0);
        assertEquals("N1", sent.getString("ShippingNoteNumber"));
        assertEquals(360000, sent.getLong("Interval"));
        assertEquals("310000", sent.getString("EndCountrySubdivisionCode"));
        // Starting a note that is already started is refused with code 100005.
        assertEquals("100005", notice("start", call).get(0).getString("code"));

        JSONObject paused = notice("pause", call).get(0);
        assertEquals(0, paused.getInt("code"));
        assertFalse(SPUtil.getInstance(app).getStatus("N1"));
        JSONObject restarted = notice("restart", call).get(0);
        assertEquals(0, restarted.getInt("code"));
        assertTrue(SPUtil.getInstance(app).getStatus("N1"));
        // Some call in this start, pause and restart sequence has sent the stop action addressed
        // to the app's own package; broadcast finds the first such intent.
        assertEquals(app.getPackageName(), broadcast(LocalService.actionstop).getPackage());
        JSONObject stopped = notice("stop", call).get(0);
        assertEquals(0, stopped.getInt("code"));
        assertFalse(SPUtil.getInstance(app).getStatus("N1"));
        for (JSONObject reply : new JSONObject[]{paused, restarted, stopped}) {
            assertEquals("310000", endCode(reply));
        }
        assertEquals("N1 cannot stop when stopped", notice("stop", call).get(0).getString("message"));
    }

    @Test
    public void pauseAndRestartFailuresReplyWithTheCode() throws Exception {
        initSdk("debug");
        String call = notes("N2", note("N2", ""));
        assertEquals("N2 cannot pause when not started", notice("pause", call).get(0).getString("message"));
        assertEquals("100005", notice("restart", call).get(0).getString("code"));
    }

    @Test
    public void aNoteMissingAKeyLeavesAnEmptySlotThatTheSdkRefuses() throws Exception {
        initSdk("debug");
        for (String method : new String[]{"start", "stop"}) {
            // The first note holds only a number, so it leaves an empty slot that both start and
            // stop refuse as a whole, although the second note is complete.
            JSONObject reply = notice(method, notes("N3", "{shippingNoteNumber:'N4'}", note("N3", ""))).get(0);
            assertEquals(method + " with an empty shipping note", reply.getString("message"));
        }
        // An empty-string start longitude also makes start refuse the note, whereas send reads
        // such a value as 0, as a later test shows.
        JSONObject reply = notice("start", notes("N5", note("N5", ",startLongitude:''"))).get(0);
        assertEquals("start with an empty shipping note", reply.getString("message"));
        assertEquals("start without shipping notes", notice("start", "{vehicleNumber:V1}").get(0).getString("message"));
    }

    @Test
    public void sendRepliesThenResendsAtTheLargestIntervalWhileTheFlagIsSet() throws Exception {
        initSdk("debug");
        notice("start", notes("N6", note("N6", ""), note("N7", ",interval:400000")));
        // This call gives N6 an interval of 1000 ms, yet the asserts below show the resend waits
        // for N7's 400000 ms, the largest in the call.
        List<JSONObject> replies = notice("send", notes("N6", note("N6", ",interval:1000"), note("N7", ",interval:400000,endCountrySubdivisionCode:'310000'")));
        assertEquals(app.getPackageName(), broadcast(LocalService.actionsend).getPackage());
        Thread sender = thread(SendThread.class);
        // The send may run on a SendThread; joining it while it is still alive makes its reply
        // land before the asserts.
        if (sender != null) {
            sender.join();
        }
        assertEquals(1, replies.size());
        assertEquals(0, replies.get(0).getInt("code"));
        assertEquals("send success", replies.get(0).getString("message"));
        assertEquals("310000", replies.get(0).getJSONArray("shippingNoteNumberArr").getJSONObject(1).getString("EndCountrySubdivisionCode"));
        // 399000 ms after the send nothing more arrives; the next 1000 ms reach 400000 and bring
        // the one resend, whose second note counts its second sending.
        device.run(399000);
        assertEquals(1, replies.size());
        device.run(1000);
        assertEquals(2, replies.size());
        JSONObject resent = replies.get(1).getJSONArray("shippingNoteNumberArr").getJSONObject(1);
        assertEquals(2, resent.getInt("AlreadySendCount"));

        // Clearing the status under the flag N6 stops the resends: 800000 ms, two full periods,
        // pass with no new reply.
        SPUtil.getInstance(app).setStatus("N6", false);
        device.run(800000);
        assertEquals(2, replies.size());
    }

    @Test
    public void aRestartBroadcastResendsEveryIntervalUntilAPause() throws Exception {
        initSdk("debug");
        List<JSONObject> replies = notice("send", notes("N12", note("N12", ",interval:60000")));
        String stored = notes("N12", note("N12", ",interval:60000,endCountrySubdivisionCode:'310000'"));
        // The start note stored for the broadcast has an empty interval, while the stored pause
        // and restart notes keep 60000.
        SPUtil.getInstance(app).setstart(stored.replace("interval:60000", "interval:''"));
        app.sendBroadcast(new Intent(LocalService.actionstart));
        SPUtil.getInstance(app).setPause(stored);
        app.sendBroadcast(new Intent(LocalService.actionpause));
        SPUtil.getInstance(app).setRestart(stored);
        app.sendBroadcast(new Intent(LocalService.actionrestart));
        // The three broadcasts add three replies to the send call's list, making four with the
        // send's own reply.
        device.settle();
        assertEquals(4, replies.size());
        assertEquals(0, replies.get(3).getInt("code"));
        // After the restart the first resend comes at 300000 ms, not 60000: none by 299000, one at
        // 300000 with a count of 1, then another 60000 ms later with a count of 2.
        device.run(299000);
        assertEquals(4, replies.size());
        device.run(1000);
        assertEquals(5, replies.size());
        assertEquals(1, replies.get(4).getJSONArray("shippingNoteNumberArr").getJSONObject(0).getInt("AlreadySendCount"));
        device.run(60000);
        assertEquals(2, replies.get(5).getJSONArray("shippingNoteNumberArr").getJSONObject(0).getInt("AlreadySendCount"));

        // After the pause, 600000 ms bring only one more reply, so no resends follow it.
        app.sendBroadcast(new Intent(LocalService.actionpause));
        device.run(600000);
        assertEquals(7, replies.size());
        SPUtil.getInstance(app).setEnd(stored);
        app.sendBroadcast(new Intent(LocalService.actionstop));
        device.settle();
        // Every reply after the send's own carries the stored notes' end code 310000; the send's
        // reply used a note without one.
        for (int i = 1; i < 8; i++) {
            assertEquals("310000", endCode(replies.get(i)));
        }
    }

    @Test
    public void sendParsesEmptyCoordinatesAndIntervalsAsZero() throws Exception {
        initSdk("debug");
        notice("start", notes("N8", note("N8", ""), note("N9", ""), note("N10", "")));
        // N8 blanks two coordinates and nulls the interval, N9 gives an empty interval and N10
        // drops the interval key altogether; all three intervals come back as 0.
        JSONObject reply = notice("send", notes("N8", note("N8", ",startLongitude:'',endLatitude:'',interval:null"),
                note("N9", ",interval:''"), note("N10", "").replace(",interval:360000", ""))).get(0);
        for (int i = 0; i < 3; i++) {
            assertEquals(0, reply.getJSONArray("shippingNoteNumberArr").getJSONObject(i).getLong("Interval"));
        }
        JSONObject first = reply.getJSONArray("shippingNoteNumberArr").getJSONObject(0);
        assertEquals(0, first.getDouble("StartLongitude"), 0);
        assertEquals(0, first.getDouble("EndLatitude"), 0);
        assertEquals(39.9, first.getDouble("StartLatitude"), 0);
    }

    @Test
    public void sendWithoutNotesRepliesMinusOne() throws Exception {
        initSdk("debug");
        // A send call without shippingNoteInfos is answered with code -1 rather than with an SDK
        // error code.
        JSONObject reply = notice("send", "{vehicleNumber:V1,flag:N11}").get(0);
        assertEquals(-1, reply.getInt("code"));
        assertEquals("运单信息为空！", reply.getString("message"));
    }

    @Test
    public void keepAliveStartsTheServicesWithTheNotificationAndStopAllStopsThem() throws Exception {
        // isRunning is false before the services start and false again after stopAllService, so it
        // follows the running services.
        assertFalse(notice("isRunning", "{}").get(0).getBoolean("isRun"));
        List<JSONObject> replies = notice("startKeepLiveService", "{keeptitle:'Freight',keepinfo:'Reporting'}");
        assertEquals(0, replies.get(0).getInt("code"));
        LocalService local = device.service(LocalService.class);
        assertNotNull(device.service(RemoteService.class));
        assertNotNull(device.service(JobHandlerService.class));
        // The foreground notification's title and text come from the keeptitle and keepinfo passed
        // in the call.
        Notification shown = shadowOf(local).getLastForegroundNotification();
        assertEquals("Freight", shadowOf(shown).getContentTitle());
        assertEquals("Reporting", shadowOf(shown).getContentText());
        assertEquals(13687, shadowOf(device.service(RemoteService.class)).getLastForegroundNotificationId());
        assertTrue(((MediaPlayer) field(local, "mediaPlayer")).isPlaying());
        assertTrue(notice("isRunning", "{}").get(0).getBoolean("isRun"));

        JSONObject stopped = notice("stopAllService", "{}").get(0);
        assertEquals("关闭服务", stopped.getString("msg"));
        assertTrue(SPUtil.getInstance(app).getCloseAllRun());
        assertNull(device.service(LocalService.class));
        assertNull(device.service(RemoteService.class));
        assertNull(device.service(JobHandlerService.class));
        assertFalse(notice("isRunning", "{}").get(0).getBoolean("isRun"));
    }
}
