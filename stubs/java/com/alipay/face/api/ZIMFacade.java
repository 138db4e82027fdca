/*
 * Stand-in for the face-verification SDK (a sign-in-type service, not rebuilt). It reports the
 * device's meta information, but it cannot check a face: verify never passes.
 */
package com.alipay.face.api;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Sets a flag on install and ignores the Context, and verify calls back at once on the calling
 * thread; the SDK runs a camera check before its callback.
 */
public class ZIMFacade {
    public static final int NOT_INSTALLED = 1001;
    public static final int NO_CERTIFY_ID = 1002;
    public static final int NOT_VERIFIED = 1003;
    private static boolean installed;

    private final Context context;

    ZIMFacade(Context context) {
        this.context = context;
    }

    public static void install(Context context) {
        installed = true;
    }

    public static void installIPv6(Context context) {
        installed = true;
    }

    public static String getMetaInfos(Context context) {
        JSONObject meta = new JSONObject();
        try {
            meta.put("deviceType", "android");
            meta.put("deviceModel", Build.MODEL);
            meta.put("deviceManufacturer", Build.MANUFACTURER);
            meta.put("osVersion", Build.VERSION.RELEASE);
            meta.put("apdidToken", Build.FINGERPRINT);
            meta.put("appName", context.getPackageName());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return meta.toString();
    }

    public void verify(String certifyId, boolean useMsgBox, Map<String, String> extParams, ZIMCallback callback) {
        if (!installed) {
            callback.response(new ZIMResponse(NOT_INSTALLED, "install was not called"));
        } else if (certifyId == null || certifyId.isEmpty()) {
            callback.response(new ZIMResponse(NO_CERTIFY_ID, "certifyId is empty"));
        } else {
            callback.response(new ZIMResponse(NOT_VERIFIED, "face verification is not available here"));
        }
    }
}
