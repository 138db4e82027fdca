/*
 * Keeps a static list of services added through setService, so that closeAllServices can call
 * stopSelf on each non-null entry.
 */
package com.galvetor.noticekeeplive.service;

import android.app.Service;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ServicesUtils {
    public static List<Service> list = new ArrayList<Service>();//所有运行的service

    public static void setService(Service service) {
        // Each call appends, so a service added twice is listed twice and receives stopSelf twice.
        list.add(service);
        Log.e("当前运行的service数量：", "" + list.size());
    }

    //关闭所有已经注册的service
    public static void closeAllServices() {
        if (list == null || list.size() == 0)
            return;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null)
                list.get(i).stopSelf();
        }
    }
}
