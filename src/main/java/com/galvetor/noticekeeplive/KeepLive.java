package com.galvetor.noticekeeplive;

import android.content.Context;
import android.content.Intent;

import com.galvetor.noticekeeplive.config.ForegroundNotification;
import com.galvetor.noticekeeplive.config.KeepLiveService;
import com.galvetor.noticekeeplive.service.JobHandlerService;
import com.galvetor.noticekeeplive.service.LocalService;
import com.galvetor.noticekeeplive.service.RemoteService;

/**
 * 保活入口：保存前台通知、回调与运行模式，并启动双进程守护与定时任务
 */
public final class KeepLive {
    /**
     * ENERGY replays the silent player 5 s after it ends, ROGUE replays it at once.
     */
    public enum RunMode {
        ENERGY,
        ROGUE
    }

    public static ForegroundNotification foregroundNotification = null;
    public static KeepLiveService keepLiveService = null;
    public static RunMode runMode = null;

    public static void startWork(Context context, RunMode mode, ForegroundNotification notification, KeepLiveService service) {
        foregroundNotification = notification;
        keepLiveService = service;
        runMode = mode;
        context.startService(new Intent(context, LocalService.class));
        context.startService(new Intent(context, RemoteService.class));
        context.startService(new Intent(context, JobHandlerService.class));
    }
}
