package com.galvetor.noticekeeplive.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.galvetor.noticekeeplive.KeepLive;
import com.galvetor.noticekeeplive.config.NotificationUtils;
import com.galvetor.noticekeeplive.receiver.NotificationClickReceiver;

/**
 * 7.1 以下：以同一通知 id 进入前台后随即停止，使通知消失而 LocalService 仍在前台
 */
public class HideForegroundService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (KeepLive.foregroundNotification != null) {
            Intent clickIntent = new Intent(getApplicationContext(), NotificationClickReceiver.class);
            clickIntent.setAction(NotificationClickReceiver.CLICK_NOTIFICATION);
            startForeground(13687, NotificationUtils.createNotification(this, KeepLive.foregroundNotification.getTitle(),
                    KeepLive.foregroundNotification.getDescription(), KeepLive.foregroundNotification.getIconRes(), clickIntent));
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                stopForeground(true);
                stopSelf();
            }
        }, 2000);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
