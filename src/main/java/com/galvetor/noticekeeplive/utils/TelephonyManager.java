package com.galvetor.noticekeeplive.utils;

import android.os.Build;

/**
 * 按厂商或品牌判断手机
 */
public class TelephonyManager {
    private static boolean is(String name) {
        return name.equalsIgnoreCase(Build.MANUFACTURER) || name.equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isHuawei() {
        return is("huawei");
    }

    public static boolean isLeTV() {
        return is("letv");
    }

    public static boolean isMeizu() {
        return is("meizu");
    }

    public static boolean isOPPO() {
        return is("oppo");
    }

    public static boolean isSamsung() {
        return is("samsung");
    }

    public static boolean isSmartisan() {
        return is("smartisan");
    }

    public static boolean isVIVO() {
        return is("vivo");
    }

    public static boolean isXiaomi() {
        return is("xiaomi");
    }

    public static boolean isRedmi() {
        return is("redmi");
    }
}
