/*
 * Callback that NotificationClickReceiver calls with its context and intent when a
 * CLICK_NOTIFICATION broadcast arrives.
 */
package com.galvetor.noticekeeplive.config;

import android.content.Context;
import android.content.Intent;

public interface ForegroundNotificationClickListener {
    public void foregroundNotificationClick(Context context, Intent intent);
}
