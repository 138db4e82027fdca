package com.galvetor.noticekeeplive.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 锁屏、亮屏时转发为 "_ACTION_SCREEN_OFF" / "_ACTION_SCREEN_ON"
 */
public final class OnepxReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            context.sendBroadcast(new Intent("_ACTION_SCREEN_OFF"));
        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            context.sendBroadcast(new Intent("_ACTION_SCREEN_ON"));
        }
    }
}
