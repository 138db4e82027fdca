package com.galvetor.noticekeeplive.service;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.galvetor.noticekeeplive.utils.SPUtil;

/**
 * 定时任务：由 JobScheduler 定期拉起 LocalService 与 RemoteService（KeepLive 已启动二者，此处不再重复启动）
 */
public final class JobHandlerService extends JobService {
    private static final int JOB_ID = 100;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        JobInfo job = new JobInfo.Builder(JOB_ID, new ComponentName(getPackageName(), JobHandlerService.class.getName()))
                .setPeriodic(15 * 60 * 1000)
                .build();
        ((JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE)).schedule(job);
        return START_STICKY;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        if (!SPUtil.getInstance(getApplicationContext()).getCloseAllRun()) {
            startService(new Intent(this, LocalService.class));
            startService(new Intent(this, RemoteService.class));
        }
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
