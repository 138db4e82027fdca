/*
 * Stand-in for the freight location SDK's entry point (the SDK is not served). It keeps on this
 * side what the module relies on: whether the last auth passed, and each shipping note's state by
 * its shippingNoteNumber, and it refuses a call that does not fit that state. It reports nothing
 * to a platform. Like the SDK, it answers on the main thread.
 */
package com.hdgq.locationlib;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.listener.OnResultListener;
import com.hdgq.locationlib.listener.OnSendResultListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every note call takes a Context, vehicleNumber, driverName and remark and never reads them, and
 * auth only logs appId; the SDK takes these in for its reports, while here nothing leaves the
 * local state.
 */
public class LocationOpenApi {
    public static final String NOT_INITIALISED = "100001";
    public static final String AUTH_REFUSED = "100002";
    public static final String NOT_AUTHORISED = "100003";
    public static final String BAD_NOTES = "100004";
    public static final String WRONG_STATE = "100005";
    private static final String TAG = "LocationOpenApi";

    private enum State { STARTED, PAUSED, STOPPED }

    private static class Note {
        State state;
        int sendCount;
        int alreadySendCount;
    }

    private static final Map<String, Note> notes = new HashMap<>();
    private static Application application;
    private static boolean authorised;

    public static void init(Application app) {
        application = app;
    }

    /**
     * Any non-empty appId, appSecurity and enterpriseSenderCode pass, with environment "debug" or
     * "release"; the SDK checks the credentials with its server before answering.
     */
    public static void auth(Context context, String appId, String appSecurity, String enterpriseSenderCode,
                            String environment, OnResultListener listener) {
        String[] refusal = null;
        if (application == null) {
            refusal = new String[]{NOT_INITIALISED, "init was not called"};
        } else if (isEmpty(appId) || isEmpty(appSecurity) || isEmpty(enterpriseSenderCode)) {
            refusal = new String[]{AUTH_REFUSED, "appId, appSecurity and enterpriseSenderCode are required"};
        } else if (!"debug".equals(environment) && !"release".equals(environment)) {
            refusal = new String[]{AUTH_REFUSED, "unknown environment: " + environment};
        }
        authorised = refusal == null;
        Log.i(TAG, "auth " + appId + " in " + environment + ": " + (authorised ? "passed" : refusal[1]));
        if (authorised) {
            answer(() -> listener.onSuccess(new ArrayList<>()));
        } else {
            String[] refused = refusal;
            answer(() -> listener.onFailure(refused[0], refused[1]));
        }
    }

    public static void start(Context context, String vehicleNumber, String driverName, String remark,
                             ShippingNoteInfo[] infos, OnResultListener listener) {
        change("start", infos, listener, State.STARTED, (State) null);
    }

    public static void pause(Context context, String vehicleNumber, String driverName, String remark,
                             ShippingNoteInfo[] infos, OnResultListener listener) {
        change("pause", infos, listener, State.PAUSED, State.STARTED);
    }

    public static void restart(Context context, String vehicleNumber, String driverName, String remark,
                               ShippingNoteInfo[] infos, OnResultListener listener) {
        change("restart", infos, listener, State.STARTED, State.PAUSED);
    }

    public static void stop(Context context, String vehicleNumber, String driverName, String remark,
                            ShippingNoteInfo[] infos, OnResultListener listener) {
        change("stop", infos, listener, State.STOPPED, State.STARTED, State.PAUSED);
    }

    public static void send(Context context, String vehicleNumber, String driverName, String remark,
                            ShippingNoteInfo[] infos, OnSendResultListener listener) {
        if (infos != null) {
            for (ShippingNoteInfo info : infos) {
                if (info != null && !isEmpty(info.getShippingNoteNumber())) {
                    note(info).sendCount++;
                }
            }
        }
        String[] refusal = refusal("send", infos, State.STARTED);
        if (refusal != null) {
            List<ShippingNoteInfo> given = counted(infos, false);
            answer(() -> listener.onFailure(refusal[0], refusal[1], given));
            return;
        }
        List<ShippingNoteInfo> sent = counted(infos, true);
        answer(() -> listener.onSuccess(sent));
    }

    private static void change(String action, ShippingNoteInfo[] infos, OnResultListener listener, State to, State... from) {
        String[] refusal = refusal(action, infos, from);
        if (refusal != null) {
            answer(() -> listener.onFailure(refusal[0], refusal[1]));
            return;
        }
        for (ShippingNoteInfo info : infos) {
            note(info).state = to;
        }
        List<ShippingNoteInfo> changed = counted(infos, false);
        answer(() -> listener.onSuccess(changed));
    }

    /**
     * The code and message that refuse the action, or null when every note is in a state it may
     * be taken from (null: never started).
     */
    private static String[] refusal(String action, ShippingNoteInfo[] infos, State... from) {
        if (!authorised) {
            return new String[]{NOT_AUTHORISED, action + " before a successful auth"};
        }
        if (infos == null || infos.length == 0) {
            return new String[]{BAD_NOTES, action + " without shipping notes"};
        }
        for (ShippingNoteInfo info : infos) {
            if (info == null || isEmpty(info.getShippingNoteNumber())) {
                return new String[]{BAD_NOTES, action + " with an empty shipping note"};
            }
            Note note = notes.get(info.getShippingNoteNumber());
            State state = note == null ? null : note.state;
            if (!Arrays.asList(from).contains(state)) {
                return new String[]{WRONG_STATE, info.getShippingNoteNumber() + " cannot " + action + " when "
                        + (state == null ? "not started" : state.name().toLowerCase())};
            }
        }
        return null;
    }

    private static List<ShippingNoteInfo> counted(ShippingNoteInfo[] infos, boolean sent) {
        List<ShippingNoteInfo> list = new ArrayList<>();
        if (infos == null) {
            return list;
        }
        for (ShippingNoteInfo info : infos) {
            if (info == null || isEmpty(info.getShippingNoteNumber())) {
                continue;
            }
            Note note = note(info);
            if (sent) {
                note.alreadySendCount++;
            }
            info.setSendCount(note.sendCount);
            info.setAlreadySendCount(note.alreadySendCount);
            list.add(info);
        }
        return list;
    }

    private static Note note(ShippingNoteInfo info) {
        return notes.computeIfAbsent(info.getShippingNoteNumber(), k -> new Note());
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static void answer(Runnable reply) {
        new Handler(Looper.getMainLooper()).post(reply);
    }
}
