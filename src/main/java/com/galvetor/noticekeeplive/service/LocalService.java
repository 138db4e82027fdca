/*
 * Keeps the app process alive and passes shipping-note commands to a location-reporting SDK,
 * returning each outcome as JSON to a UZ module context. onStartCommand sets up a muted media
 * player, registers three broadcast receivers, goes foreground when KeepLive holds a notification,
 * and binds to RemoteService so each side can restart the other. KeepReceiver handles nine
 * app-private actions: it starts or stops the AMap location client, authorizes, and starts, sends,
 * pauses, restarts or stops shipping notes. Successful send and restart results set reLoadTime,
 * which delays a repeated send either posted to runhandler as message 2 or handed to SendThread.
 * ScreenStateReceiver and the player's completion listener play the silent track while the screen
 * is off and pause it while it is on.
 */
package com.galvetor.noticekeeplive.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.hdgq.locationlib.LocationOpenApi;
import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.listener.OnResultListener;
import com.hdgq.locationlib.listener.OnSendResultListener;
import com.galvetor.noticekeeplive.GuardAidl;
import com.galvetor.noticekeeplive.KeepLive;
import com.galvetor.noticekeeplive.NoticeModel;
import com.galvetor.noticekeeplive.R;
import com.galvetor.noticekeeplive.config.NotificationUtils;
import com.galvetor.noticekeeplive.receiver.NotificationClickReceiver;
import com.galvetor.noticekeeplive.receiver.OnepxReceiver;
import com.galvetor.noticekeeplive.utils.SPUtil;
import com.galvetor.noticekeeplive.utils.SendThread;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A started and bound service. onCreate prepares the binder, the screen flag and the delay
 * handler. onStartCommand can run many times, so each resource it sets up is guarded by a null
 * check; repeated starts therefore never register a receiver or create a player twice.
 */
public class LocalService extends Service {
    /**
     * True while the screen is on, which means playback should stay paused. onCreate seeds it from
     * PowerManager.isScreenOn and ScreenStateReceiver flips it. The completion listener replays
     * the track only while it is false.
     */
    private boolean isPause = true;

    /**
     * The binder that onBind hands to every client. It is created once in onCreate and also acts
     * as a gate in onServiceConnected, which calls the remote wakeUp only once this exists.
     */
    private MyBilder mBilder;
    /**
     * Application context captured in onCreate. It is passed to SendThread so the thread does not
     * hold on to the service instance itself.
     */
    private Context mContext;
    /**
     * Receiver for the system screen-on and screen-off broadcasts. It is registered once in
     * onStartCommand and unregistered in onDestroy.
     */
    private OnepxReceiver mOnepxReceiver;
    private long tiemFlag = 5 * 60 * 1000;
    /**
     * Delay in milliseconds before a shipping note is sent again. It starts at 5 * 60 * 1000 =
     * 300000 ms. The send and restart success paths only ever raise it to the largest interval
     * returned, while the repeat loop in runhandler case 2 overwrites it with the last note's
     * interval, so it can also go down there.
     */
    private long reLoadTime = 5 * 60 * 1000;

    /**
     * Listens for the app's own "_ACTION_SCREEN_ON" and "_ACTION_SCREEN_OFF" broadcasts and drives
     * the silent player from them.
     */
    private ScreenStateReceiver screenStateReceiver;


    /**
     * Plays R.raw.novioce at zero volume. It is created on the first onStartCommand, restarted by
     * its completion listener, and released and set to null in onDestroy.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Main-thread handler, created in onCreate. Outside ROGUE mode it delays the replay of the
     * silent track by 5000 ms. onDestroy clears all of its pending callbacks.
     */
    private Handler handler;

    /**
     * Connection to RemoteService. When the remote process drops, it restarts and rebinds that
     * process unless the user has turned everything off, which makes the two services revive each
     * other.
     */
    private ServiceConnection connection = new ServiceConnection() {


        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The SPUtil close-all flag is the only switch that stops this reconnection. With it
            // set, a lost RemoteService stays down.
            if (!SPUtil.getInstance(getApplicationContext()).getCloseAllRun()) {
                //启动并绑定远程服务
                try {
                    // RemoteService is started before it is bound so that it keeps running after
                    // this binding ends. A failed start is only logged, so the bind below is still
                    // attempted.
                    LocalService.this.startService(new Intent(LocalService.this, RemoteService.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // BIND_ABOVE_CLIENT asks the system to treat RemoteService as more important than
                // this service while the binding exists. The same connection object is reused, so
                // this callback fires again if the new binding drops.
                LocalService.this.bindService(new Intent(LocalService.this, RemoteService.class), connection, Context.BIND_ABOVE_CLIENT);

                // Broadcasts the current screen state again so that ScreenStateReceiver brings
                // isPause and the player back in line after the reconnect. With the screen off the
                // silent track resumes; with it on, playback is paused.
                if (((PowerManager) getSystemService(Context.POWER_SERVICE)).isScreenOn()) {
                    sendBroadcast(new Intent("_ACTION_SCREEN_ON"));
                } else {
                    sendBroadcast(new Intent("_ACTION_SCREEN_OFF"));
                }


            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // onServiceConnected can only run after onStartCommand has called bindService, and
                // onCreate has already created mBilder by then, so this check holds in normal
                // order.
                if (mBilder != null) {
                    //与远程服务连接成功后，调用远程服务的 wakeUp
                    if (KeepLive.foregroundNotification != null) {
                        // Sends the foreground notification's title, description and icon resource
                        // to the remote service's wakeUp over AIDL. Nothing is sent when KeepLive
                        // has no notification. Only RemoteException is caught here.
                        GuardAidl.Stub.asInterface(service).wakeUp(KeepLive.foregroundNotification.getTitle(), KeepLive.foregroundNotification.getDescription(), KeepLive.foregroundNotification.getIconRes());
                    }


                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Callback target for every SDK result. Each command reloads it from NoticeModel's
     * moduleContext before making its call. Because it is one shared field read when a callback
     * runs, a result that arrives late goes to whichever context was stored most recently.
     */
    private UZModuleContext uzModuleContext;
    UZModuleContext locationUz;
    /**
     * Receiver for the nine action constants below. It is created and registered once, on the
     * first onStartCommand.
     */
    KeepReceiver keepReceiver;
    /**
     * Built with the no-argument constructor, so it is tied to the looper of the thread that
     * creates the service. Message 1 is queued at the end of each onStartCommand and cleared at
     * its start, and its case does no work. Message 2 carries a shipping-note payload under
     * "redate" and runs one repeated send, which reschedules itself on success.
     */
    Handler runhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 1 has no handling. It is only removed and queued again by
                // onStartCommand.
                case 1:

                    break;
                // Repeated send. The payload has the same shape as the actionsend extra:
                // vehicleNumber, driverName, remark and a shippingNoteInfos array.
                case 2:
                    // Picks up the current module context so this round's results go to the latest
                    // caller.
                    uzModuleContext = NoticeModel.getInstance().moduleContext;
                    // A message without the "redate" key yields "" and makes the whole case do
                    // nothing, which also ends the repeat loop.
                    String redate = msg.getData().getString("redate", "");
                    if (!redate.equals("")) {
                        try {
                            final JSONObject jsonObj = new JSONObject(redate);
                            // optJSONArray returns null when the key is missing or is not an
                            // array. That case becomes an empty note array, which is still sent
                            // here.
                            JSONArray arr = jsonObj.optJSONArray("shippingNoteInfos");
                            String vehicleNumber = jsonObj.optString("vehicleNumber");
                            String driverName = jsonObj.optString("driverName");
                            String remark = jsonObj.optString("remark");
                            ShippingNoteInfo[] shippingNoteInfos;
                            if (arr == null) {
                                shippingNoteInfos = new ShippingNoteInfo[0];
                            } else {
                                // The array has the same length as the JSON array. If an entry
                                // throws during parsing, the catch below leaves its slot null. For
                                // example, with three entries where the second lacks "driverName",
                                // the result is [note, null, note].
                                shippingNoteInfos = new ShippingNoteInfo[arr.length()];
                                for (int i = 0; i < arr.length(); i++) {
                                    try {
                                        JSONObject jsonObject = arr.getJSONObject(i);
                                        ShippingNoteInfo shippingNoteInfo = new ShippingNoteInfo();
                                        // getString throws JSONException when a key is missing, so
                                        // shippingNoteNumber, serialNumber and
                                        // startCountrySubdivisionCode are all required.
                                        shippingNoteInfo.setShippingNoteNumber(jsonObject.getString("shippingNoteNumber"));
                                        shippingNoteInfo.setSerialNumber(jsonObject.getString("serialNumber"));
                                        shippingNoteInfo.setStartCountrySubdivisionCode(jsonObject.getString("startCountrySubdivisionCode"));
                                        // The end code falls back to the start code when it is
                                        // absent. The fallback getString is evaluated first, so a
                                        // missing start code throws even when an end code is
                                        // present.
                                        shippingNoteInfo.setEndCountrySubdivisionCode(jsonObject.optString("endCountrySubdivisionCode", jsonObject.getString("startCountrySubdivisionCode")));
                                        // An empty coordinate string becomes 0.0. Otherwise
                                        // getDouble parses the value, and it also accepts numeric
                                        // strings, so "116.4" and 116.4 both give 116.4.
                                        if (jsonObject.getString("startLongitude").equals("")) {
                                            shippingNoteInfo.setStartLongitude(0.0);
                                        } else {
                                            shippingNoteInfo.setStartLongitude(jsonObject.getDouble("startLongitude"));
                                        }

                                        if (jsonObject.getString("startLatitude").equals("")) {
                                            shippingNoteInfo.setStartLatitude(0.0);
                                        } else {
                                            shippingNoteInfo.setStartLatitude(jsonObject.getDouble("startLatitude"));
                                        }

                                        if (jsonObject.getString("endLongitude").equals("")) {
                                            shippingNoteInfo.setEndLongitude(0.0);
                                        } else {
                                            shippingNoteInfo.setEndLongitude(jsonObject.getDouble("endLongitude"));
                                        }

                                        if (jsonObject.getString("endLatitude").equals("")) {
                                            shippingNoteInfo.setEndLatitude(0.0);
                                        } else {
                                            shippingNoteInfo.setEndLatitude(jsonObject.getDouble("endLatitude"));
                                        }

                                        shippingNoteInfo.setStartLocationText(jsonObject.getString("startLocationText"));
                                        shippingNoteInfo.setEndLocationText(jsonObject.getString("endLocationText"));
                                        shippingNoteInfo.setVehicleNumber(jsonObject.getString("vehicleNumber"));
                                        shippingNoteInfo.setDriverName(jsonObject.getString("driverName"));
                                        // In this path, interval is read with getLong and has no
                                        // empty or null check. A missing or non-numeric value
                                        // throws, and the whole entry is left null.
                                        shippingNoteInfo.setInterval(jsonObject.getLong("interval"));
                                        shippingNoteInfos[i] = shippingNoteInfo;
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }


                            // Without NoticeModel.mContext there is no send and no reschedule, so
                            // the repeat loop stops silently at this point.
                            if (NoticeModel.mContext != null) {
                                // Success and failure both report through uzModuleContext.success.
                                // The "code" field tells them apart: 0 on success, the SDK's code
                                // otherwise.
                                LocationOpenApi.send(NoticeModel.mContext, vehicleNumber, driverName, remark, shippingNoteInfos, new OnSendResultListener() {

                                    @Override
                                    public void onFailure(String code, String message, List<ShippingNoteInfo> info) {
                                        Log.e("lyh", "send:" + code + "  s1:" + message);
                                        // Records the outcome of the most recent repeated send.
                                        // The success branch below sets it back to true.
                                        isSendSuccess = false;
                                        JSONObject jsonObj = new JSONObject();
                                        try {
                                            jsonObj.put("code", code);
                                            jsonObj.put("message", message);
                                            JSONArray jsonArray = new JSONArray();

                                            // Each note returned by the SDK is flattened into an
                                            // object with capitalized keys. This includes the
                                            // SDK-side AlreadySendCount and SendCount counters.
                                            for (int i = 0; i < info.size(); i++) {
                                                JSONObject jsonObject = new JSONObject();

                                                jsonObject.put("DriverName", info.get(i).getDriverName());
                                                jsonObject.put("EndCountrySubdivisionCode", info.get(i).getEndCountrySubdivisionCode());
                                                jsonObject.put("SerialNumber", info.get(i).getSerialNumber());
                                                jsonObject.put("ShippingNoteNumber", info.get(i).getShippingNoteNumber());
                                                jsonObject.put("StartCountrySubdivisionCode", info.get(i).getStartCountrySubdivisionCode());
                                                jsonObject.put("StartLocationText", info.get(i).getStartLocationText());
                                                jsonObject.put("VehicleNumber", info.get(i).getVehicleNumber());

                                                jsonObject.put("AlreadySendCount", info.get(i).getAlreadySendCount());
                                                jsonObject.put("EndLatitude", info.get(i).getEndLatitude());
                                                jsonObject.put("EndLongitude", info.get(i).getEndLongitude());
                                                jsonObject.put("Interval", info.get(i).getInterval());
                                                jsonObject.put("SendCount", info.get(i).getSendCount());
                                                jsonObject.put("StartLatitude", info.get(i).getStartLatitude());
                                                jsonObject.put("StartLongitude", info.get(i).getStartLongitude());
                                                jsonArray.put(jsonObject);
                                            }
                                            jsonObj.put("shippingNoteNumberArr", jsonArray);
                                            // The failure result is delivered, but no new message
                                            // 2 is queued. A failed repeated send therefore ends
                                            // the loop until a restart schedules it again.
                                            uzModuleContext.success(jsonObj, false);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onSuccess(List<ShippingNoteInfo> info) {
                                        Log.e("lyh", "send  onSuccess:");
                                        // Marks the repeated send as successful before the result
                                        // is built and the loop is rescheduled.
                                        isSendSuccess = true;
                                        JSONObject jsonObj = new JSONObject();
                                        try {
                                            jsonObj.put("code", 0);
                                            jsonObj.put("message", "auth success");
                                            JSONArray jsonArray = new JSONArray();

                                            for (int i = 0; i < info.size(); i++) {
                                                JSONObject jsonObject = new JSONObject();

                                                jsonObject.put("DriverName", info.get(i).getDriverName());
                                                jsonObject.put("EndCountrySubdivisionCode", info.get(i).getEndCountrySubdivisionCode());
                                                jsonObject.put("SerialNumber", info.get(i).getSerialNumber());
                                                jsonObject.put("ShippingNoteNumber", info.get(i).getShippingNoteNumber());
                                                jsonObject.put("StartCountrySubdivisionCode", info.get(i).getStartCountrySubdivisionCode());
                                                jsonObject.put("StartLocationText", info.get(i).getStartLocationText());
                                                jsonObject.put("VehicleNumber", info.get(i).getVehicleNumber());

                                                jsonObject.put("AlreadySendCount", info.get(i).getAlreadySendCount());
                                                jsonObject.put("EndLatitude", info.get(i).getEndLatitude());
                                                jsonObject.put("EndLongitude", info.get(i).getEndLongitude());
                                                jsonObject.put("Interval", info.get(i).getInterval());
                                                jsonObject.put("SendCount", info.get(i).getSendCount());
                                                jsonObject.put("StartLatitude", info.get(i).getStartLatitude());
                                                jsonObject.put("StartLongitude", info.get(i).getStartLongitude());
                                                // Assigned for every entry, so after the loop it
                                                // holds the last note's interval rather than the
                                                // largest one. For example, intervals [120000,
                                                // 60000] leave 60000. An empty list leaves the
                                                // previous value.
                                                reLoadTime = info.get(i).getInterval();
                                                jsonArray.put(jsonObject);
                                            }
                                            jsonObj.put("shippingNoteNumberArr", jsonArray);
                                            uzModuleContext.success(jsonObj, false);
                                            Log.e("lyh", "重复送运单：" + reLoadTime);
                                            // A new message is needed for each round, because the
                                            // one being handled is recycled after handleMessage
                                            // returns. The same payload is attached again under
                                            // "redate".
                                            Message message = runhandler.obtainMessage(2);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("redate", redate);
                                            message.setData(bundle);
                                            // Removing any queued message 2 first keeps at most
                                            // one repeat pending. With reLoadTime = 60000, the
                                            // next send runs about a minute after this success;
                                            // with 0 it is posted with no delay.
                                            runhandler.removeMessages(2);
                                            runhandler.sendMessageDelayed(message, reLoadTime);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                    break;
            }
        }
    };

    private void appendLogs(String txt) {
        File file = new File("sdcard/LoopReLoadlog.txt");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileWriter filerWriter = null;
        BufferedWriter bufWriter = null;
        try {
            filerWriter = new FileWriter(file, true);
            bufWriter = new BufferedWriter(filerWriter);
            bufWriter.append(txt);
            bufWriter.newLine();
            bufWriter.close();
        } catch (IOException e) {
            e.printStackTrace();

        }
    }

    private boolean isAppForeground(Context mContext) {
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        if (runningProcesses == null) return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : runningProcesses) {
            if (appProcess.processName.equals(mContext.getPackageName()) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }


    /**
     * Runs once for each service instance, before any onStartCommand or onBind.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("zx", "onCreate: localService");
        mContext = getApplicationContext();
        // The binder is created here so that onBind and onServiceConnected always find it.
        if (mBilder == null) {
            mBilder = new MyBilder();
        }
        // The flag starts as true when the screen is on, which means playback should stay paused,
        // and false when it is off, which means the track may play.
        isPause = ((PowerManager) getSystemService(Context.POWER_SERVICE)).isScreenOn();

        if (handler == null) {
            handler = new Handler();
        }
        // When a caller has registered NoticeModel.jsonContext, it receives {"code":0} as soon as
        // the service exists. A failed put only logs, and the object is delivered anyway.
        if (NoticeModel.jsonContext != null) {
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("code", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            NoticeModel.jsonContext.success(jsonObj, false);
        }

    }

    /**
     * Every binding client receives the same MyBilder instance.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return mBilder;
    }


    /**
     * Set to true by the start-location action and false by the stop-location action.
     */
    boolean isLocation;
    /**
     * Written only by the runhandler repeat-send callbacks.
     */
    boolean isSendSuccess;
    /**
     * Filter that holds the nine KeepReceiver actions. It is built together with the receiver on
     * the first start.
     */
    IntentFilter intentFilterKeep;

    /**
     * Called for each startService. Each setup step runs only when its field is still null.
     * START_STICKY asks the system to recreate the service after it kills the process, and a
     * recreated service runs this again.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Clears any queued message 1 before the one sent at the end of this method, so at most
        // one is pending at a time.
        if (runhandler != null) {
            runhandler.removeMessages(1);
        }
        // MediaPlayer.create prepares the raw resource, and setVolume(0f, 0f) mutes both channels,
        // so the track plays without sound.
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(this, R.raw.novioce);
            mediaPlayer.setVolume(0f, 0f);
            // When the track ends it is replayed only while isPause is false, meaning the screen
            // is off. ROGUE mode replays at once. Other modes wait 5000 ms, so a 3-second track
            // plays for about 3 s and then pauses for 5 s.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                    if (!isPause) {
                        if (KeepLive.runMode == KeepLive.RunMode.ROGUE) {
                            play();
                        } else {
                            if (handler != null) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        play();
                                    }
                                }, 5000);
                            }
                        }
                    }
                }
            });
            // The first playback starts regardless of screen state. A later screen-on broadcast
            // pauses it through ScreenStateReceiver.
            play();
        }

        // The keep receiver and its filter are created together, so all nine actions are
        // registered in a single call.
        if (keepReceiver == null) {
            keepReceiver = new KeepReceiver();
            intentFilterKeep = new IntentFilter();
            intentFilterKeep.addAction(actionl);
            intentFilterKeep.addAction(actions);
            intentFilterKeep.addAction(actiongetloc);
            intentFilterKeep.addAction(actioninit);
            intentFilterKeep.addAction(actionstart);
            intentFilterKeep.addAction(actionsend);
            intentFilterKeep.addAction(actionpause);
            intentFilterKeep.addAction(actionrestart);
            intentFilterKeep.addAction(actionstop);

            // On API 33 and later, RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this
            // app. Older versions register without a flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(keepReceiver, intentFilterKeep, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(keepReceiver, intentFilterKeep);
            }
        }

        // The system screen broadcasts can only be received by a receiver registered at run time,
        // which is why this one is registered in code.
        if (mOnepxReceiver == null) {
            mOnepxReceiver = new OnepxReceiver();

            IntentFilter onepxFilter = new IntentFilter();
            onepxFilter.addAction(Intent.ACTION_SCREEN_OFF);
            onepxFilter.addAction(Intent.ACTION_SCREEN_ON);
            //动态注册锁屏、亮屏广播
            registerReceiver(mOnepxReceiver, onepxFilter);
        }


        // Filter for the app's own screen-state actions, which the RemoteService connection sends
        // after a reconnect.
        if (screenStateReceiver == null) {
            screenStateReceiver = new ScreenStateReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("_ACTION_SCREEN_OFF");
            intentFilter.addAction("_ACTION_SCREEN_ON");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(screenStateReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(screenStateReceiver, intentFilter);
            }
        }

        // The service goes foreground only when KeepLive has a notification configured. Tapping
        // the notification sends a "CLICK_NOTIFICATION" broadcast to NotificationClickReceiver.
        if (KeepLive.foregroundNotification != null) {
            Intent clickIntent = new Intent(getApplicationContext(), NotificationClickReceiver.class);
            clickIntent.setAction("CLICK_NOTIFICATION");

            Notification notification = NotificationUtils.createNotification(this, KeepLive.foregroundNotification.getTitle(), KeepLive.foregroundNotification.getDescription(), KeepLive.foregroundNotification.getIconRes(),
                    clickIntent);
            // Notification id 13687. Calling startForeground again with the same id on later
            // starts updates that one notification rather than adding another.
            startForeground(13687,
                    notification);

        }
        //绑定建立连接，与远程服务连接互相唤醒
        try {
            // Binding on every start makes sure the mutual link with RemoteService exists. Any
            // exception is swallowed so the rest of the setup still runs.
            bindService(new Intent(this, RemoteService.class), connection, Context.BIND_ABOVE_CLIENT);
        } catch (Exception e) {

        }

        //7.1 以下启动 HideForegroundService
        try {
            // HideForegroundService is started only below API 25 (N_MR1). Failures are ignored.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                startService(new Intent(this, HideForegroundService.class));
            }
        } catch (Exception e) {

        }
        // The KeepLive callback hears onWorking on every start command, not only the first.
        if (KeepLive.keepLiveService != null) {
            KeepLive.keepLiveService.onWorking();
        }
        // Registers this instance with ServicesUtils each time the service is started.
        ServicesUtils.setService(LocalService.this);
        if (runhandler != null) {
            // Queues the empty message 1 that was cleared at the top of this method.
            runhandler.sendEmptyMessage(1);
        }


        Log.e("状态监测启动", "-----------------+initsdk:" + isInitSdkState);

        // START_STICKY is returned even when one of the optional steps above failed.
        return START_STICKY;
    }

    /**
     * Does nothing until initLocation has created a client, so the start-location action has no
     * effect before a get-location action.
     */
    private void startLocation() {
        if (locationClient != null) {
            locationClient.startLocation();
        }
    }

    /**
     * Stops updates but keeps the client, so a later start-location action can resume it.
     */
    private void stopLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    /**
     * Created by initLocation and destroyed in onDestroy. It is replaced each time the
     * get-location action arrives.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    /**
     * Destroys any previous client first, so repeated get-location actions do not leave two
     * clients sending results. If the constructor throws, the method returns before setting
     * options or a listener.
     */
    private void initLocation() {
        if (locationClient != null) {
            locationClient.onDestroy();
        }
        try {
            //初始化client
            locationClient = new AMapLocationClient(getApplicationContext().getApplicationContext());

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Options and the listener are set before startLocation, so the first fix already goes to
        // locationListener with these settings.
        locationOption = getDefaultOption();
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
        //开始定位
        locationClient.startLocation();
    }

    /**
     * Continuous high-accuracy mode with a 2000 ms interval, a 30000 ms network timeout,
     * reverse-geocoded addresses, Wi-Fi scanning and cached fixes, and without preferring GPS or
     * waiting for a Wi-Fi refresh.
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式为高精度
        mOption.setGpsFirst(false);//可选，设置是否gps优先
        mOption.setHttpTimeOut(30000);//可选，设置网络请求超时时间
        mOption.setInterval(2000);//可选，设置定位间隔
        mOption.setNeedAddress(true);//可选，设置是否返回逆地理地址信息
        mOption.setOnceLocation(false);//可选，设置是否单次定位
        mOption.setOnceLocationLatest(false);//可选，设置是否等待wifi刷新
        // setLocationProtocol is static, so it sets the protocol on the option class for the whole
        // process rather than on mOption.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//可选， 设置网络请求的协议
        mOption.setSensorEnable(false);//可选，设置是否使用传感器
        mOption.setWifiScan(true); //可选，设置是否开启wifi扫描
        mOption.setLocationCacheEnable(true); //可选，设置是否使用缓存定位
        return mOption;
    }

    /**
     * Action strings for KeepReceiver. All nine are added to intentFilterKeep. Senders must use
     * these exact values, and on API 33 and later they must come from this app.
     */
    public final static String actionstart = "com.galvetor.keep.start";
    public final static String actionsend = "com.galvetor.keep.send";
    public final static String actions = "com.galvetor.keep.stoplocation";
    public final static String actionl = "com.galvetor.keep.startlocation";
    public final static String actiongetloc = "com.galvetor.keep.getloc";
    public final static String actioninit = "com.galvetor.keep.init";
    public final static String actionpause = "com.galvetor.keep.pause";
    public final static String actionstop = "com.galvetor.keep.stop";
    public final static String actionrestart = "com.galvetor.keep.restart";

    /**
     * Dispatches on the action string. The start, stop, pause and restart commands read their JSON
     * payload from SPUtil. The send command takes its payload from the intent extra "date". Each
     * shipping command reloads uzModuleContext before calling LocationOpenApi and reports success
     * and failure through it.
     */
    class KeepReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(actionl)) {
                // Only resumes a client that already exists; on its own this does not create one.
                isLocation = true;

                startLocation();

            } else if (intent.getAction().equals(actions)) {
                isLocation = false;
                stopLocation();

            } else if (intent.getAction().equals(actiongetloc)) {
                // Recreates the location client with the default options and starts it. This is
                // the only path that creates a client.
                initLocation();


            } else if (intent.getAction().equals(actioninit)) {
                // Authorizes with the app id, security value, enterprise sender code and
                // environment stored in SPUtil. A failure reports only code and message, with no
                // note array.
                uzModuleContext = NoticeModel.getInstance().moduleContext;

                LocationOpenApi.auth(getApplicationContext(),
                        SPUtil.getInstance(getApplicationContext()).getAppid(),
                        SPUtil.getInstance(getApplicationContext()).getappSecurity(),
                        SPUtil.getInstance(getApplicationContext()).getenterpriseSenderCode(), SPUtil.getInstance(getApplicationContext()).getenvironment(),
                        new OnResultListener() {
                            @Override
                            public void onFailure(String code, String message) {
                                Log.e("lyh", code + "  s1:" + message);
                                JSONObject jsonObj = new JSONObject();
                                try {
                                    jsonObj.put("code", code);
                                    jsonObj.put("message", message);
                                    uzModuleContext.success(jsonObj, false);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onSuccess(List<ShippingNoteInfo> info) {
                                Log.e("lyh", "  onSuccess:");
                                JSONObject jsonObj = new JSONObject();
                                try {
                                    jsonObj.put("code", 0);
                                    jsonObj.put("message", "auth success");
                                    JSONArray jsonArray = new JSONArray();

                                    // On success the SDK returns a list of notes, which is
                                    // flattened like the other results under
                                    // "shippingNoteNumberArr" with code 0.
                                    for (int i = 0; i < info.size(); i++) {
                                        JSONObject jsonObject = new JSONObject();

                                        jsonObject.put("DriverName", info.get(i).getDriverName());
                                        jsonObject.put("EndCountrySubdivisionCode", info.get(i).getEndCountrySubdivisionCode());
                                        jsonObject.put("SerialNumber", info.get(i).getSerialNumber());
                                        jsonObject.put("ShippingNoteNumber", info.get(i).getShippingNoteNumber());
                                        jsonObject.put("StartCountrySubdivisionCode", info.get(i).getStartCountrySubdivisionCode());
                                        jsonObject.put("StartLocationText", info.get(i).getStartLocationText());
                                        jsonObject.put("VehicleNumber", info.get(i).getVehicleNumber());
                                        jsonObject.put("AlreadySendCount", info.get(i).getAlreadySendCount());
                                        jsonObject.put("EndLatitude", info.get(i).getEndLatitude());
                                        jsonObject.put("EndLongitude", info.get(i).getEndLongitude());
                                        jsonObject.put("Interval", info.get(i).getInterval());
                                        jsonObject.put("SendCount", info.get(i).getSendCount());
                                        jsonObject.put("StartLatitude", info.get(i).getStartLatitude());
                                        jsonObject.put("StartLongitude", info.get(i).getStartLongitude());
                                        jsonArray.put(jsonObject);
                                    }
                                    jsonObj.put("shippingNoteNumberArr", jsonArray);
                                    uzModuleContext.success(jsonObj, false);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });

            } else if (intent.getAction().equals(actionstart)) {
                // Starts tracking the notes stored by SPUtil.getstart. Unparseable JSON ends in
                // the outer catch, and no callback is made.
                uzModuleContext = NoticeModel.getInstance().moduleContext;


                Log.e("lyh", "开始运单详情信息：" + SPUtil.getInstance(getApplicationContext()).getstart());
                try {
                    final JSONObject jsonObj = new JSONObject(SPUtil.getInstance(getApplicationContext()).getstart());
                    JSONArray arr = jsonObj.optJSONArray("shippingNoteInfos");
                    String vehicleNumber = jsonObj.optString("vehicleNumber");
                    String driverName = jsonObj.optString("driverName");
                    String remark = jsonObj.optString("remark");
                    ShippingNoteInfo[] shippingNoteInfos;
                    if (arr == null) {
                        shippingNoteInfos = new ShippingNoteInfo[0];
                    } else {
                        shippingNoteInfos = new ShippingNoteInfo[arr.length()];
                        for (int i = 0; i < arr.length(); i++) {
                            try {
                                final JSONObject jsonObject = arr.getJSONObject(i);
                                ShippingNoteInfo shippingNoteInfo = new ShippingNoteInfo();
                                shippingNoteInfo.setShippingNoteNumber(jsonObject.getString("shippingNoteNumber"));//运单号
                                shippingNoteInfo.setSerialNumber(jsonObject.getString("serialNumber"));//作业号
                                shippingNoteInfo.setStartCountrySubdivisionCode(jsonObject.getString("startCountrySubdivisionCode"));//起始地国家地区码
                                // The end code falls back to the start code, and a missing start
                                // code still throws here.
                                shippingNoteInfo.setEndCountrySubdivisionCode(jsonObject.optString("endCountrySubdivisionCode", jsonObject.getString("startCountrySubdivisionCode")));//目的地国家地区码
                                // In this path the coordinates go straight to getDouble, so an
                                // empty string throws and the entry is skipped. The other commands
                                // map "" to 0 instead.
                                shippingNoteInfo.setStartLongitude(jsonObject.getDouble("startLongitude"));//起始地经度
                                shippingNoteInfo.setStartLatitude(jsonObject.getDouble("startLatitude"));//起始地纬度
                                shippingNoteInfo.setEndLongitude(jsonObject.getDouble("endLongitude"));//目的地经度
                                shippingNoteInfo.setEndLatitude(jsonObject.getDouble("endLatitude"));//目的地纬度
                                shippingNoteInfo.setStartLocationText(jsonObject.getString("startLocationText"));//起始地名称
                                shippingNoteInfo.setEndLocationText(jsonObject.getString("endLocationText"));//目的地名称
                                shippingNoteInfo.setVehicleNumber(jsonObject.getString("vehicleNumber"));//车牌号
                                shippingNoteInfo.setDriverName(jsonObject.getString("driverName"));//司机名
                                // The optLong value is replaced by the checks below: null or ""
                                // becomes 0, and anything else goes through getLong. For example,
                                // "60000" gives 60000 and a missing key gives 0.
                                shippingNoteInfo.setInterval(jsonObject.optLong("interval"));//消息间隔，单位：毫秒
                                if (jsonObject.isNull("interval")) {
                                    shippingNoteInfo.setInterval(0);
                                } else {
                                    if (jsonObject.getString("interval").equals("")) {
                                        shippingNoteInfo.setInterval(0);
                                    } else {
                                        shippingNoteInfo.setInterval(jsonObject.getLong("interval"));
                                    }
                                }

                                shippingNoteInfos[i] = shippingNoteInfo;

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    Log.e("lyh", "运单数据：" + shippingNoteInfos.length);
                    // Without NoticeModel.mContext the method returns and no result is reported to
                    // the caller.
                    if (NoticeModel.mContext == null) {
                        return;
                    }
                    // Start does not schedule repeated sends. Only send and restart feed
                    // reLoadTime and the repeat loop.
                    LocationOpenApi.start(NoticeModel.mContext, vehicleNumber, driverName, remark, shippingNoteInfos,
                            new OnResultListener() {
                                @Override
                                public void onFailure(String code, String message) {
                                    Log.e("lyh", "start:" + code + "  s1:" + message);
                                    JSONObject jsonObj = new JSONObject();
                                    try {
                                        jsonObj.put("code", code);
                                        jsonObj.put("message", message);


                                        uzModuleContext.success(jsonObj, false);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }

                                @Override
                                public void onSuccess(List<ShippingNoteInfo> info) {
                                    Log.e("lyh", "start  onSuccess:");
                                    JSONObject jsonObj = new JSONObject();
                                    try {
                                        jsonObj.put("code", 0);
                                        jsonObj.put("message", "start success");
                                        JSONArray jsonArray = new JSONArray();
                                        for (int i = 0; i < info.size(); i++) {
                                            JSONObject jsonObject = new JSONObject();

                                            jsonObject.put("DriverName", info.get(i).getDriverName());
                                            jsonObject.put("EndCountrySubdivisionCode", info.get(i).getEndCountrySubdivisionCode());
                                            jsonObject.put("SerialNumber", info.get(i).getSerialNumber());
                                            jsonObject.put("ShippingNoteNumber", info.get(i).getShippingNoteNumber());
                                            jsonObject.put("StartCountrySubdivisionCode", info.get(i).getStartCountrySubdivisionCode());
                                            jsonObject.put("StartLocationText", info.get(i).getStartLocationText());
                                            jsonObject.put("VehicleNumber", info.get(i).getVehicleNumber());

                                            jsonObject.put("AlreadySendCount", info.get(i).getAlreadySendCount());
                                            jsonObject.put("EndLatitude", info.get(i).getEndLatitude());
                                            jsonObject.put("EndLongitude", info.get(i).getEndLongitude());
                                            jsonObject.put("Interval", info.get(i).getInterval());
                                            jsonObject.put("SendCount", info.get(i).getSendCount());
                                            jsonObject.put("StartLatitude", info.get(i).getStartLatitude());
                                            jsonObject.put("StartLongitude", info.get(i).getStartLongitude());
                                            jsonArray.put(jsonObject);
                                        }
                                        jsonObj.put("shippingNoteNumberArr", jsonArray);
                                        uzModuleContext.success(jsonObj, false);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }


                                }
                            });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (intent.getAction().equals(actionstop)) {
                uzModuleContext = NoticeModel.getInstance().moduleContext;
                try {
                    final JSONObject jsonObj = new JSONObject(SPUtil.getInstance(getApplicationContext()).getEnd());
                    JSONArray arr = jsonObj.optJSONArray("shippingNoteInfos");
                    String vehicleNumber = jsonObj.optString("vehicleNumber");
                    String driverName = jsonObj.optString("driverName");
                    String remark = jsonObj.optString("remark");
                    ShippingNoteInfo[] shippingNoteInfos;
                    if (arr == null) {
                        shippingNoteInfos = new ShippingNoteInfo[0];
                    } else {
                        shippingNoteInfos = new ShippingNoteInfo[arr.length()];
                        for (int i = 0; i < arr.length(); i++) {
                            try {
                                final JSONObject jsonObject = arr.getJSONObject(i);
                                ShippingNoteInfo shippingNoteInfo = new ShippingNoteInfo();
                                shippingNoteInfo.setShippingNoteNumber(jsonObject.getString("shippingNoteNumber"));//运单号
                                shippingNoteInfo.setSerialNumber(jsonObject.getString("serialNumber"));//作业号
                                shippingNoteInfo.setStartCountrySubdivisionCode(jsonObject.getString("startCountrySubdivisionCode"));//起始地国家地区码
                                shippingNoteInfo.setEndCountrySubdivisionCode(jsonObject.optString("endCountrySubdivisionCode", jsonObject.getString("startCountrySubdivisionCode")));//目的地国家地区码
                                // An empty coordinate becomes 0. A missing key still throws from
                                // getString and drops the entry.
                                if (jsonObject.getString("startLongitude").equals("")) {
                                    shippingNoteInfo.setStartLongitude(0);
                                } else {
                                    shippingNoteInfo.setStartLongitude(jsonObject.getDouble("startLongitude"));//起始地经度
                                }

                                if (jsonObject.getString("startLatitude").equals("")) {
                                    shippingNoteInfo.setStartLatitude(0);
                                } else {
                                    shippingNoteInfo.setStartLatitude(jsonObject.getDouble("startLatitude"));//起始地纬度
                                }

                                if (jsonObject.getString("endLongitude").equals("")) {
                                    shippingNoteInfo.setEndLongitude(0);
                                } else {
                                    shippingNoteInfo.setEndLongitude(jsonObject.getDouble("endLongitude"));//目的地经度
                                }

                                if (jsonObject.getString("endLatitude").equals("")) {
                                    shippingNoteInfo.setEndLatitude(0);
                                } else {
                                    shippingNoteInfo.setEndLatitude(jsonObject.getDouble("endLatitude"));//目的地纬度
                                }

                                shippingNoteInfo.setStartLocationText(jsonObject.getString("startLocationText"));//起始地名称
                                shippingNoteInfo.setEndLocationText(jsonObject.getString("endLocationText"));//目的地名称
                                shippingNoteInfo.setVehicleNumber(jsonObject.getString("vehicleNumber"));//车牌号
                                shippingNoteInfo.setDriverName(jsonObject.getString("driverName"));//司机名
                                // A null interval and an empty interval both become 0. A
                                // non-numeric string throws and drops the entry.
                                if (!jsonObject.isNull("interval")) {
                                    if (jsonObject.getString("interval").equals("")) {
                                        shippingNoteInfo.setInterval(0);
                                    } else {
                                        shippingNoteInfo.setInterval(jsonObject.getLong("interval"));//消息间隔，单位：毫秒
                                    }

                                } else {
                                    shippingNoteInfo.setInterval(0);
                                }

                                shippingNoteInfos[i] = shippingNoteInfo;

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Returns without a callback when the SDK context is missing.
                    if (NoticeModel.mContext == null) {
                        return;
                    }
                    LocationOpenApi.stop(NoticeModel.mContext, vehicleNumber, driverName, remark, shippingNoteInfos,
                            new OnResultListener() {
                                @Override
                                public void onFailure(String code, String message) {
                                    Log.e("lyh", "send:" + code + "  s1:" + message);
                                    JSONObject jsonObj = new JSONObject();
                                    try {
                                        jsonObj.put("code", code);
                                        jsonObj.put("message", message);

                                        uzModuleContext.success(jsonObj, false);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }


                                }

                                @Override
                                public void onSuccess(List<ShippingNoteInfo> info) {
                                    Log.e("lyh", "send  onSuccess:");
                                    // A successful stop removes any queued message 2, which ends
                                    // the runhandler repeat loop. A failed stop leaves that loop
                                    // running. A running SendThread is not touched here.
                                    runhandler.removeMessages(2);
                                    JSONObject jsonObj = new JSONObject();
                                    try {
                                        jsonObj.put("code", 0);
                                        jsonObj.put("message", "stop success");
                                        JSONArray jsonArray = new JSONArray();
                                        for (int i = 0; i < info.size(); i++) {
                                            JSONObject jsonObject = new JSONObject();

                                            jsonObject.put("DriverName", info.get(i).getDriverName());
                                            jsonObject.put("EndCountrySubdivisionCode", info.get(i).getEndCountrySubdivisionCode());
                                            jsonObject.put("SerialNumber", info.get(i).getSerialNumber());
                                            jsonObject.put("ShippingNoteNumber", info.get(i).getShippingNoteNumber());
                                            jsonObject.put("StartCountrySubdivisionCode", info.get(i).getStartCountrySubdivisionCode());
                                            jsonObject.put("StartLocationText", info.get(i).getStartLocationText());
                                            jsonObject.put("VehicleNumber", info.get(i).getVehicleNumber());

                                            jsonObject.put("AlreadySendCount", info.get(i).getAlreadySendCount());
                                            jsonObject.put("EndLatitude", info.get(i).getEndLatitude());
                                            jsonObject.put("EndLongitude", info.get(i).getEndLongitude());
                                            jsonObject.put("Interval", info.get(i).getInterval());
                                            jsonObject.put("SendCount", info.get(i).getSendCount());
                                            jsonObject.put("StartLatitude", info.get(i).getStartLatitude());
                                            jsonObject.put("StartLongitude", info.get(i).getStartLongitude());
                                            jsonArray.put(jsonObject);
                                        }
                                        jsonObj.put("shippingNoteNumberArr", jsonArray);
                                        uzModuleContext.success(jsonObj, false);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            } else if (intent.getAction().equals(actionsend)) {
                // Sends the notes given in the intent. Unlike the other commands, this payload
                // comes from the extra "date" rather than from SPUtil.
                uzModuleContext = NoticeModel.getInstance().moduleContext;
                final String redate = intent.getExtras().getString("date", "");
                String flag;
                // A missing or empty "date" extra ends the command with no callback.
                if (!redate.equals("")) {

                    Log.e("lyh", "发送运单详情信息：" + redate);

                    try {
                        final JSONObject jsonObj = new JSONObject(redate);
                        JSONArray arr = jsonObj.optJSONArray("shippingNoteInfos");
                        String vehicleNumber = jsonObj.optString("vehicleNumber");
                        String driverName = jsonObj.optString("driverName");
                        String remark = jsonObj.optString("remark");
                        // The payload's "flag" value is read here and passed on to SendThread
                        // after a successful first send.
                        flag = jsonObj.optString("flag");

                        ShippingNoteInfo[] shippingNoteInfos;
                        if (arr == null) {
                            shippingNoteInfos = new ShippingNoteInfo[0];
                        } else {
                            shippingNoteInfos = new ShippingNoteInfo[arr.length()];
                            for (int i = 0; i < arr.length(); i++) {
                                try {
                                    final JSONObject jsonObject = arr.getJSONObject(i);
                                    ShippingNoteInfo shippingNoteInfo = new ShippingNoteInfo();
                                    shippingNoteInfo.setShippingNoteNumber(jsonObject.getString("shippingNoteNumber"));//运单号
                                    shippingNoteInfo.setSerialNumber(jsonObject.getString("serialNumber"));//作业号
                                    shippingNoteInfo.setStartCountrySubdivisionCode(jsonObject.getString("startCountrySubdivisionCode"));//起始地国家地区码
                                    shippingNoteInfo.setEndCountrySubdivisionCode(jsonObject.optString("endCountrySubdivisionCode", jsonObject.getString("startCountrySubdivisionCode")));//目的地国家地区码
                                    if (jsonObject.getString("startLongitude").equals("")) {
                                        shippingNoteInfo.setStartLongitude(0);
                                    } else {
                                        shippingNoteInfo.setStartLongitude(jsonObject.getDouble("startLongitude"));//起始地经度
                                    }

                                    if (jsonObject.getString("startLatitude").equals("")) {
                                        shippingNoteInfo.setStartLatitude(0);
                                    } else {
                                        shippingNoteInfo.setStartLatitude(jsonObject.getDouble("startLatitude"));//起始地纬度
                                    }

                                    if (jsonObject.getString("endLongitude").equals("")) {
                                        shippingNoteInfo.setEndLongitude(0);
                                    } else {
                                        shippingNoteInfo.setEndLongitude(jsonObject.getDouble("endLongitude"));//目的地经度
                                    }

                                    if (jsonObject.getString("endLatitude").equals("")) {
                                        shippingNoteInfo.setEndLatitude(0);
                                    } else {
                                        shippingNoteInfo.setEndLatitude(jsonObject.getDouble("endLatitude"));//目的地纬度
                                    }

                                    shippingNoteInfo.setStartLocationText(jsonObject.getString("startLocationText"));//起始地名称
                                    shippingNoteInfo.setEndLocationText(jsonObject.getString("endLocationText"));//目的地名称
                                    shippingNoteInfo.setVehicleNumber(jsonObject.getString("vehicleNumber"));//车牌号
                                    shippingNoteInfo.setDriverName(jsonObject.getString("driverName"));//司机名
                                    if (!jsonObject.isNull("interval")) {
                                        if (jsonObject.getString("interval").equals("")) {
                                            shippingNoteInfo.setInterval(0);
                                        } else {
                                            shippingNoteInfo.setInterval(jsonObject.getLong("interval"));//消息间隔，单位：毫秒
                                        }

                                    } else {
                                        shippingNoteInfo.setInterval(0);
                                    }

                                    shippingNoteInfos[i] = shippingNoteInfo;

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // An empty or absent note array is reported as code -1 with an empty list,
                        // and the SDK is not called. Entries that failed to parse still count
                        // toward the length, so two unparseable entries give length 2 and go on to
                        // the send.
                        if (shippingNoteInfos.length == 0) {

                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("code", -1);
                            jsonObject.put("message", "运单信息为空！");

                            JSONArray shippingNoteNumberJson = new JSONArray();
                            jsonObject.put("shippingNoteNumberArr", shippingNoteNumberJson);
                            uzModuleContext.success(jsonObject, false);
                            return;
                        }
                        // Returns without a callback when NoticeModel.mContext is missing, after
                        // the empty-array check above.
                        if (NoticeModel.mContext == null) {
                            return;
                        }
                        LocationOpenApi.send(NoticeModel.mContext, vehicleNumber, driverName, remark, shippingNoteInfos,
                                new OnSendResultListener() {

                                    @Override
                                    public void onFailure(String code, String message, List<ShippingNoteInfo> info) {
                                        Log.e("lyh", "send:" + code + "  s1:" + message);

                                        JSONObject jsonObj = new JSONObject();
                                        try {
                                            jsonObj.put("code", code);
                                            jsonObj.put("message", message);
                                            JSONArray jsonArray = new JSONArray();
                                            // This failure path accepts a null list and then
                                            // reports an empty array.
                                            if (info != null) {
                                                for (int i = 0; i < info.size(); i++) {
                                                    JSONObject jsonObject = new JSONObject();

                                                    jsonObject.put("DriverName", info.get(i).getDriverName());
                                                    jsonObject.put("EndCountrySubdivisionCode", info.get(i).getEndCountrySubdivisionCode());
                                                    jsonObject.put("SerialNumber", info.get(i).getSerialNumber());
                                                    jsonObject.put("ShippingNoteNumber", info.get(i).getShippingNoteNumber());
                                                    jsonObject.put("StartCountrySubdivisionCode", info.get(i).getStartCountrySubdivisionCode());
                                                    jsonObject.put("StartLocationText", info.get(i).getStartLocationText());
                                                    jsonObject.put("VehicleNumber", info.get(i).getVehicleNumber());

                                                    jsonObject.put("AlreadySendCount", info.get(i).getAlreadySendCount());
                                                    jsonObject.put("EndLatitude", info.get(i).getEndLatitude());
                                                    jsonObject.put("EndLongitude", info.get(i).getEndLongitude());
                                                    jsonObject.put("Interval", info.get(i).getInterval());
                                                    jsonObject.put("SendCount", info.get(i).getSendCount());
                                                    jsonObject.put("StartLatitude", info.get(i).getStartLatitude());
                                                    jsonObject.put("StartLongitude", info.get(i).getStartLongitude());
                                                    jsonArray.put(jsonObject);
                                                }
                                            }


                                            jsonObj.put("shippingNoteNumberArr", jsonArray);
                                            uzModuleContext.success(jsonObj, false);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onSuccess(List<ShippingNoteInfo> info) {
                                        Log.e("lyh", "send  onSuccess:");

                                        JSONObject jsonObj = new JSONObject();
                                        try {
                                            jsonObj.put("code", 0);
                                            jsonObj.put("message", "send success");
                                            JSONArray jsonArray = new JSONArray();
                                            for (int i = 0; i < info.size(); i++) {
                                                JSONObject jsonObject = new JSONObject();

                                                jsonObject.put("DriverName", info.get(i).getDriverName());
                                                jsonObject.put("EndCountrySubdivisionCode", info.get(i).getEndCountrySubdivisionCode());
                                                jsonObject.put("SerialNumber", info.get(i).getSerialNumber());
                                                jsonObject.put("ShippingNoteNumber", info.get(i).getShippingNoteNumber());
                                                jsonObject.put("StartCountrySubdivisionCode", info.get(i).getStartCountrySubdivisionCode());
                                                jsonObject.put("StartLocationText", info.get(i).getStartLocationText());
                                                jsonObject.put("VehicleNumber", info.get(i).getVehicleNumber());

                                                jsonObject.put("AlreadySendCount", info.get(i).getAlreadySendCount());
                                                jsonObject.put("EndLatitude", info.get(i).getEndLatitude());
                                                jsonObject.put("EndLongitude", info.get(i).getEndLongitude());
                                                jsonObject.put("Interval", info.get(i).getInterval());
                                                jsonObject.put("SendCount", info.get(i).getSendCount());
                                                jsonObject.put("StartLatitude", info.get(i).getStartLatitude());
                                                jsonObject.put("StartLongitude", info.get(i).getStartLongitude());
                                                // Raises reLoadTime to the largest interval seen and
                                                // never lowers it. For example, starting from 300000
                                                // with intervals 60000 and 600000, it ends at
                                                // 600000. A larger value left from an earlier send
                                                // stays in place.
                                                if (reLoadTime < info.get(i).getInterval()) {
                                                    reLoadTime = info.get(i).getInterval();
                                                }
                                                Log.e("lyh", "获取间隔时间：" + reLoadTime);
                                                jsonArray.put(jsonObject);
                                            }


                                            jsonObj.put("shippingNoteNumberArr", jsonArray);
                                            uzModuleContext.success(jsonObj, false);
                                            Log.e("lyh", "第一次发送运单：" + reLoadTime);
                                            // Each successful send starts a new SendThread with
                                            // the flag, the raw payload, the current reLoadTime
                                            // and both contexts. This path does not post message 2
                                            // on runhandler.
                                            new SendThread(flag, redate, reLoadTime, mContext, uzModuleContext).start();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


            } else if (intent.getAction().equals(actionpause)) {
                // The repeat loop is cancelled before the payload is parsed, so it stops even when
                // the pause request itself fails or returns early.
                runhandler.removeMessages(2);
                uzModuleContext = NoticeModel.getInstance().moduleContext;
                try {
                    // Pause reads its payload from SPUtil.getPause and parses it the same way as
                    // stop and restart.
                    final JSONObject jsonObj = new JSONObject(SPUtil.getInstance(getApplicationContext()).getPause());
                    JSONArray arr = jsonObj.optJSONArray("shippingNoteInfos");
                    String vehicleNumber = jsonObj.optString("vehicleNumber");
                    String driverName = jsonObj.optString("driverName");
                    String remark = jsonObj.optString("remark");
                    ShippingNoteInfo[] shippingNoteInfos;
                    if (arr == null) {
                        shippingNoteInfos = new ShippingNoteInfo[0];
                    } else {
                        shippingNoteInfos = new ShippingNoteInfo[arr.length()];
                        for (int i = 0; i < arr.length(); i++) {
                            try {
                                final JSONObject jsonObject = arr.getJSONObject(i);
                                ShippingNoteInfo shippingNoteInfo = new ShippingNoteInfo();
                                shippingNoteInfo.setShippingNoteNumber(jsonObject.getString("shippingNoteNumber"));//运单号
                                shippingNoteInfo.setSerialNumber(jsonObject.getString("serialNumber"));//作业号
                                shippingNoteInfo.setStartCountrySubdivisionCode(jsonObject.getString("startCountrySubdivisionCode"));//起始地国家地区码
                                shippingNoteInfo.setEndCountrySubdivisionCode(jsonObject.optString("endCountrySubdivisionCode", jsonObject.getString("startCountrySubdivisionCode")));//目的地国家地区码
                                if (jsonObject.getString("startLongitude").equals("")) {
                                    shippingNoteInfo.setStartLongitude(0);
                                } else {
                                    shippingNoteInfo.setStartLongitude(jsonObject.getDouble("startLongitude"));//起始地经度
                                }

                                if (jsonObject.getString("startLatitude").equals("")) {
                                    shippingNoteInfo.setStartLatitude(0);
                                } else {
                                    shippingNoteInfo.setStartLatitude(jsonObject.getDouble("startLatitude"));//起始地纬度
                                }

                                if (jsonObject.getString("endLongitude").equals("")) {
                                    shippingNoteInfo.setEndLongitude(0);
                                } else {
                                    shippingNoteInfo.setEndLongitude(jsonObject.getDouble("endLongitude"));//目的地经度
                                }

                                if (jsonObject.getString("endLatitude").equals("")) {
                                    shippingNoteInfo.setEndLatitude(0);
                                } else {
                                    shippingNoteInfo.setEndLatitude(jsonObject.getDouble("endLatitude"));//目的地纬度
                                }

                                shippingNoteInfo.setStartLocationText(jsonObject.getString("startLocationText"));//起始地名称
                                shippingNoteInfo.setEndLocationText(jsonObject.getString("endLocationText"));//目的地名称
                                shippingNoteInfo.setVehicleNumber(jsonObject.getString("vehicleNumber"));//车牌号
                                shippingNoteInfo.setDriverName(jsonObject.getString("driverName"));//司机名
                                if (!jsonObject.isNull("interval")) {
                                    if (jsonObject.getString("interval").equals("")) {
                                        shippingNoteInfo.setInterval(0);
                                    } else {
                                        shippingNoteInfo.setInterval(jsonObject.getLong("interval"));//消息间隔，单位：毫秒
                                    }

                                } else {
                                    shippingNoteInfo.setInterval(0);
                                }

                                shippingNoteInfos[i] = shippingNoteInfo;

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    if (NoticeModel.mContext == null) {
                        return;
                    }
                    // Both outcomes are reported. Success lists the paused notes with code 0 and
                    // "pause success".
                    LocationOpenApi.pause(NoticeModel.mContext, vehicleNumber, driverName, remark, shippingNoteInfos,
                            new OnResultListener() {
                                @Override
                                public void onFailure(String code, String message) {
                                    Log.e("lyh", "send:" + code + "  s1:" + message);


                                    JSONObject jsonObj = new JSONObject();
                                    try {
                                        jsonObj.put("code", code);
                                        jsonObj.put("message", message);


                                        uzModuleContext.success(jsonObj, false);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }

                                @Override
                                public void onSuccess(List<ShippingNoteInfo> info) {
                                    Log.e("lyh", "send  onSuccess:");


                                    JSONObject jsonObj = new JSONObject();
                                    try {
                                        jsonObj.put("code", 0);
                                        jsonObj.put("message", "pause success");
                                        JSONArray jsonArray = new JSONArray();
                                        for (int i = 0; i < info.size(); i++) {
                                            JSONObject jsonObject = new JSONObject();

                                            jsonObject.put("DriverName", info.get(i).getDriverName());
                                            jsonObject.put("EndCountrySubdivisionCode", info.get(i).getEndCountrySubdivisionCode());
                                            jsonObject.put("SerialNumber", info.get(i).getSerialNumber());
                                            jsonObject.put("ShippingNoteNumber", info.get(i).getShippingNoteNumber());
                                            jsonObject.put("StartCountrySubdivisionCode", info.get(i).getStartCountrySubdivisionCode());
                                            jsonObject.put("StartLocationText", info.get(i).getStartLocationText());
                                            jsonObject.put("VehicleNumber", info.get(i).getVehicleNumber());

                                            jsonObject.put("AlreadySendCount", info.get(i).getAlreadySendCount());
                                            jsonObject.put("EndLatitude", info.get(i).getEndLatitude());
                                            jsonObject.put("EndLongitude", info.get(i).getEndLongitude());
                                            jsonObject.put("Interval", info.get(i).getInterval());
                                            jsonObject.put("SendCount", info.get(i).getSendCount());
                                            jsonObject.put("StartLatitude", info.get(i).getStartLatitude());
                                            jsonObject.put("StartLongitude", info.get(i).getStartLongitude());
                                            jsonArray.put(jsonObject);
                                        }
                                        jsonObj.put("shippingNoteNumberArr", jsonArray);
                                        uzModuleContext.success(jsonObj, false);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (intent.getAction().equals(actionrestart)) {
                // Restarts the notes stored by SPUtil.getRestart and, on success, schedules
                // runhandler to send them repeatedly.
                uzModuleContext = NoticeModel.getInstance().moduleContext;
                try {
                    final JSONObject jsonObj = new JSONObject(SPUtil.getInstance(getApplicationContext()).getRestart());
                    JSONArray arr = jsonObj.optJSONArray("shippingNoteInfos");
                    String vehicleNumber = jsonObj.optString("vehicleNumber");
                    String driverName = jsonObj.optString("driverName");
                    String remark = jsonObj.optString("remark");
                    ShippingNoteInfo[] shippingNoteInfos;
                    if (arr == null) {
                        shippingNoteInfos = new ShippingNoteInfo[0];
                    } else {
                        shippingNoteInfos = new ShippingNoteInfo[arr.length()];
                        for (int i = 0; i < arr.length(); i++) {
                            try {
                                final JSONObject jsonObject = arr.getJSONObject(i);
                                ShippingNoteInfo shippingNoteInfo = new ShippingNoteInfo();
                                shippingNoteInfo.setShippingNoteNumber(jsonObject.getString("shippingNoteNumber"));//运单号
                                shippingNoteInfo.setSerialNumber(jsonObject.getString("serialNumber"));//作业号
                                shippingNoteInfo.setStartCountrySubdivisionCode(jsonObject.getString("startCountrySubdivisionCode"));//起始地国家地区码
                                shippingNoteInfo.setEndCountrySubdivisionCode(jsonObject.optString("endCountrySubdivisionCode", jsonObject.getString("startCountrySubdivisionCode")));//目的地国家地区码
                                if (jsonObject.getString("startLongitude").equals("")) {
                                    shippingNoteInfo.setStartLongitude(0);
                                } else {
                                    shippingNoteInfo.setStartLongitude(jsonObject.getDouble("startLongitude"));//起始地经度
                                }

                                if (jsonObject.getString("startLatitude").equals("")) {
                                    shippingNoteInfo.setStartLatitude(0);
                                } else {
                                    shippingNoteInfo.setStartLatitude(jsonObject.getDouble("startLatitude"));//起始地纬度
                                }

                                if (jsonObject.getString("endLongitude").equals("")) {
                                    shippingNoteInfo.setEndLongitude(0);
                                } else {
                                    shippingNoteInfo.setEndLongitude(jsonObject.getDouble("endLongitude"));//目的地经度
                                }

                                if (jsonObject.getString("endLatitude").equals("")) {
                                    shippingNoteInfo.setEndLatitude(0);
                                } else {
                                    shippingNoteInfo.setEndLatitude(jsonObject.getDouble("endLatitude"));//目的地纬度
                                }

                                shippingNoteInfo.setStartLocationText(jsonObject.getString("startLocationText"));//起始地名称
                                shippingNoteInfo.setEndLocationText(jsonObject.getString("endLocationText"));//目的地名称
                                shippingNoteInfo.setVehicleNumber(jsonObject.getString("vehicleNumber"));//车牌号
                                shippingNoteInfo.setDriverName(jsonObject.getString("driverName"));//司机名
                                if (!jsonObject.isNull("interval")) {
                                    if (jsonObject.getString("interval").equals("")) {
                                        shippingNoteInfo.setInterval(0);
                                    } else {
                                        shippingNoteInfo.setInterval(jsonObject.getLong("interval"));//消息间隔，单位：毫秒
                                    }

                                } else {
                                    shippingNoteInfo.setInterval(0);
                                }

                                shippingNoteInfos[i] = shippingNoteInfo;

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Without NoticeModel.mContext the method returns, and no repeat loop is
                    // scheduled.
                    if (NoticeModel.mContext == null) {
                        return;
                    }
                    LocationOpenApi.restart(NoticeModel.mContext, vehicleNumber, driverName, remark, shippingNoteInfos,
                            new OnResultListener() {
                                @Override
                                public void onFailure(String code, String message) {
                                    Log.e("lyh", "send:" + code + "  s1:" + message);

                                    JSONObject jsonObj = new JSONObject();
                                    try {
                                        jsonObj.put("code", code);
                                        jsonObj.put("message", message);


                                        uzModuleContext.success(jsonObj, false);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }

                                @Override
                                public void onSuccess(List<ShippingNoteInfo> info) {
                                    Log.e("lyh", "send  onSuccess:");


                                    JSONObject jsonObj = new JSONObject();
                                    try {
                                        jsonObj.put("code", 0);
                                        jsonObj.put("message", "restart success");
                                        JSONArray jsonArray = new JSONArray();
                                        for (int i = 0; i < info.size(); i++) {
                                            JSONObject jsonObject = new JSONObject();

                                            jsonObject.put("DriverName", info.get(i).getDriverName());
                                            jsonObject.put("EndCountrySubdivisionCode", info.get(i).getEndCountrySubdivisionCode());
                                            jsonObject.put("SerialNumber", info.get(i).getSerialNumber());
                                            jsonObject.put("ShippingNoteNumber", info.get(i).getShippingNoteNumber());
                                            jsonObject.put("StartCountrySubdivisionCode", info.get(i).getStartCountrySubdivisionCode());
                                            jsonObject.put("StartLocationText", info.get(i).getStartLocationText());
                                            jsonObject.put("VehicleNumber", info.get(i).getVehicleNumber());

                                            jsonObject.put("AlreadySendCount", info.get(i).getAlreadySendCount());
                                            jsonObject.put("EndLatitude", info.get(i).getEndLatitude());
                                            jsonObject.put("EndLongitude", info.get(i).getEndLongitude());
                                            jsonObject.put("Interval", info.get(i).getInterval());
                                            jsonObject.put("SendCount", info.get(i).getSendCount());
                                            jsonObject.put("StartLatitude", info.get(i).getStartLatitude());
                                            jsonObject.put("StartLongitude", info.get(i).getStartLongitude());
                                            // As in send, reLoadTime only grows to the largest
                                            // interval returned.
                                            if (reLoadTime < info.get(i).getInterval()) {
                                                reLoadTime = info.get(i).getInterval();
                                            }
                                            Log.e("lyh", "获取间隔时间：" + reLoadTime);
                                            jsonArray.put(jsonObject);
                                        }
                                        jsonObj.put("shippingNoteNumberArr", jsonArray);
                                        uzModuleContext.success(jsonObj, false);
                                        // The restart payload is also saved as the send payload in
                                        // SPUtil.
                                        SPUtil.getInstance(getApplicationContext()).setsend(SPUtil.getInstance(getApplicationContext()).getRestart());
                                        Log.e("lyh", "第一次重启发送运单：" + reLoadTime);
                                        // Removes any older pending repeat before queueing this
                                        // one, so only one loop runs on runhandler.
                                        runhandler.removeMessages(2);
                                        Message message = runhandler.obtainMessage(2);
                                        // Message.getData creates the bundle if it does not exist
                                        // yet, so the payload is attached under "redate". Case 2
                                        // reads that key after reLoadTime milliseconds and keeps
                                        // rescheduling itself.
                                        message.getData().putString("redate", SPUtil.getInstance(getApplicationContext()).getRestart());
                                        runhandler.sendMessageDelayed(message, reLoadTime);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }
    }


    /**
     * Does nothing when the player has been released or is already playing, so repeated screen-off
     * broadcasts do not restart the track.
     */
    private void play() {
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    /**
     * Does nothing when there is no player or it is not playing.
     */
    private void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }


    /**
     * Undoes what onStartCommand set up: the binding, the receivers, queued messages, delayed
     * replays, the player and the location client. Then it notifies KeepLive and shows a short
     * toast.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Because unbind runs here, the connection's onServiceDisconnected is not called for this
        // teardown, so RemoteService is not restarted from this point.
        try {
            unbindService(connection);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // All three unregistrations share one try block, so an exception from an earlier call
        // skips the ones after it.
        try {
            unregisterReceiver(mOnepxReceiver);
            unregisterReceiver(screenStateReceiver);
            unregisterReceiver(keepReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Removing message 2 ends the repeat loop, and removing message 1 clears the placeholder.
        if (runhandler != null) {
            runhandler.removeMessages(1);
            runhandler.removeMessages(2);
        }
        // Drops any pending 5000 ms replay so that play() cannot run after the player is released.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Setting the field to null after release turns play() and pause() into no-ops.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (locationClient != null) {
            locationClient.onDestroy();
        }
        // The KeepLive callback hears onStop after local cleanup, just before the toast.
        if (KeepLive.keepLiveService != null) {
            KeepLive.keepLiveService.onStop();
        }

        Toast.makeText(getApplicationContext(), "!!!!!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Screen off clears isPause and starts the silent track. Screen on sets isPause and pauses it.
     * The completion listener reads the same flag to decide whether to loop.
     */
    private class ScreenStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("_ACTION_SCREEN_OFF")) {
                //  播放无声音乐
                isPause = false;
                play();

            } else if (intent.getAction().equals("_ACTION_SCREEN_ON")) {
                isPause = true;
                pause();

            }
        }
    }

    /**
     * AIDL stub returned from onBind to RemoteService and any other binding client. Its wakeUp
     * receives a title, a description and an icon resource.
     */
    private final class MyBilder extends GuardAidl.Stub {

        @Override
        public void wakeUp(String title, String discription, int iconRes) throws RemoteException {


        }
    }


    private void initSdk() {


    }

    boolean isInit = false;
    boolean isInitSdkState;
    String resultCode = "200";
    String resultMessage = "初始化回调数据成功";
    /**
     * Receives every fix from locationClient, about every 2000 ms with the default options. A null
     * location is ignored. A successful fix is reported as a full JSON object, and an error as
     * {"status":false} only. Both go to NoticeModel.result.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {

                // Any other error code counts as a failure, and its code and details are not
                // passed on.
                if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    //解析定位结果
                    JSONObject jsonObj = new JSONObject();

                    try {
                        jsonObj.put("status", true);
                        jsonObj.put("lon", aMapLocation.getLongitude());
                        jsonObj.put("lat", aMapLocation.getLatitude());
                        jsonObj.put("accuracy", aMapLocation.getAccuracy());
                        // Reports the fix time as returned by the SDK, and heading is the fix's
                        // bearing.
                        jsonObj.put("timestamp", aMapLocation.getTime());
                        jsonObj.put("heading", aMapLocation.getBearing());

                        jsonObj.put("altitude", aMapLocation.getAltitude());

                        jsonObj.put("province", aMapLocation.getProvince());
                        jsonObj.put("city", aMapLocation.getCity());
                        jsonObj.put("district", aMapLocation.getDistrict());
                        jsonObj.put("cityCode", aMapLocation.getCityCode());
                        jsonObj.put("adCode", aMapLocation.getAdCode());
                        jsonObj.put("address", aMapLocation.getAddress());
                        jsonObj.put("street", aMapLocation.getStreet());
                        jsonObj.put("streetNum", aMapLocation.getStreetNum());
                        jsonObj.put("poiName", aMapLocation.getPoiName());
                        jsonObj.put("aoiName", aMapLocation.getAoiName());

                        jsonObj.put("coordType", aMapLocation.getCoordType());

                        // These three fields are always sent with fixed values: two empty strings
                        // and a course of 0.
                        jsonObj.put("verticalAccuracy", "");
                        jsonObj.put("horizontalAccuracy", "");
                        jsonObj.put("course", 0);
                        jsonObj.put("speed", aMapLocation.getSpeed());
                        jsonObj.put("floor", aMapLocation.getFloor());
                        NoticeModel.result(jsonObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // A failed fix sends only the status flag, with no coordinates.
                    JSONObject jsonObj = new JSONObject();
                    try {
                        jsonObj.put("status", false);
                        NoticeModel.result(jsonObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };
}
