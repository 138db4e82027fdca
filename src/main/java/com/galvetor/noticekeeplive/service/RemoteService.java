package com.galvetor.noticekeeplive.service;

import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.galvetor.noticekeeplive.GuardAidl;
import com.galvetor.noticekeeplive.KeepLive;
import com.galvetor.noticekeeplive.config.NotificationUtils;
import com.galvetor.noticekeeplive.receiver.NotificationClickReceiver;
import com.galvetor.noticekeeplive.utils.SPUtil;

/**
 * 守护进程：与 LocalService 互相绑定，一方断开时另一方将其重新启动并绑定
 */
public final class RemoteService extends Service {
    private MyBilder mBilder;
    private boolean mIsBoundLocalService;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (!SPUtil.getInstance(getApplicationContext()).getCloseAllRun()) {
                //启动并绑定本地服务
                try {
                    RemoteService.this.startService(new Intent(RemoteService.this, LocalService.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mIsBoundLocalService = RemoteService.this.bindService(new Intent(RemoteService.this, LocalService.class), connection, Context.BIND_ABOVE_CLIENT);
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                if (mBilder != null && KeepLive.foregroundNotification != null) {
                    GuardAidl.Stub.asInterface(service).wakeUp(KeepLive.foregroundNotification.getTitle(), KeepLive.foregroundNotification.getDescription(), KeepLive.foregroundNotification.getIconRes());
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mBilder = new MyBilder();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBilder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            mIsBoundLocalService = bindService(new Intent(this, LocalService.class), connection, Context.BIND_ABOVE_CLIENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mIsBoundLocalService) {
            unbindService(connection);
        }
    }

    private final class MyBilder extends GuardAidl.Stub {

        @Override
        public void wakeUp(String title, String discription, int iconRes) throws RemoteException {
            Intent clickIntent = new Intent(getApplicationContext(), NotificationClickReceiver.class);
            clickIntent.setAction(NotificationClickReceiver.CLICK_NOTIFICATION);
            Notification notification = NotificationUtils.createNotification(RemoteService.this, title, discription, iconRes, clickIntent);
            startForeground(13687, notification);
        }
    }
}
