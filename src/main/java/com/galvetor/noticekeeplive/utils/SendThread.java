/*
 * Repeatedly reports a set of shipping notes through LocationOpenApi.send, driven by a Handler
 * message loop rather than by the thread body. run only posts the first message after reload
 * milliseconds. Each message is acted on only while the SPUtil status entry for flag is true. It
 * parses infos into ShippingNoteInfo objects, sends them, and passes the outcome to
 * uzModuleContext as JSON. After a successful send, the next message is posted with reload raised
 * to the largest returned interval. A failure, unparsable infos or a false status ends the cycle,
 * because nothing posts again.
 */
package com.galvetor.noticekeeplive.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.hdgq.locationlib.LocationOpenApi;
import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.listener.OnSendResultListener;
import com.galvetor.noticekeeplive.NoticeModel;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendThread extends Thread {
    /**
     * JSON text with vehicleNumber, driverName, remark and a shippingNoteInfos array; it is
     * re-parsed on every message, so each send carries the same payload.
     */
    String infos;
    /**
     * Delay in milliseconds before each send; it is only ever raised, by onSuccess, to the largest
     * interval returned.
     */
    long reload;
    UZModuleContext uzModuleContext;
    Context mContext;
    /**
     * Key of the SPUtil status entry that switches sending on and off.
     */
    String flag;
    boolean isFirst = true;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * handleMessage runs there, not on this Thread, and construction needs a thread that has a
     * Looper.
     */
    Handler sendHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message code 1 is used; both run and onSuccess post it.
            if (msg.what == 1) {
                // Checked on every tick, so SPUtil.setStatus(flag, false) stops the loop at its
                // next message.
                if (SPUtil.getInstance(mContext).getStatus(flag)) {
                    JSONObject jsonObj = null;
                    try {
                        jsonObj = new JSONObject(infos);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Unparsable infos ends this tick without posting another message, so the
                        // loop stops.
                        return;
                    }
                    JSONArray shippingNoteInfos = jsonObj.optJSONArray("shippingNoteInfos");
                    String vehicleNumber = jsonObj.optString("vehicleNumber");
                    String driverName = jsonObj.optString("driverName");
                    String remark = jsonObj.optString("remark");
                    ShippingNoteInfo[] noteInfos;
                    // Without a shippingNoteInfos array, an empty array is still sent rather than
                    // skipping the call.
                    if (shippingNoteInfos != null) {//判断数组是否为空
                        //如果不为空则遍历，读取




                        noteInfos = new ShippingNoteInfo[shippingNoteInfos.length()];
                        for (int i = 0; i < shippingNoteInfos.length(); i++) {
                            try {
                                JSONObject object = shippingNoteInfos.getJSONObject(i);
                                ShippingNoteInfo info = new ShippingNoteInfo();
                                // getString throws for an absent key, so any missing required
                                // field jumps to the catch below, and this slot of noteInfos stays
                                // null.
                                info.setShippingNoteNumber(object.getString("shippingNoteNumber"));
                                info.setSerialNumber(object.getString("serialNumber"));
                                info.setStartCountrySubdivisionCode(object.getString("startCountrySubdivisionCode"));
                                // An absent end code falls back to the start code.
                                info.setEndCountrySubdivisionCode(object.optString("endCountrySubdivisionCode",
                                        object.getString("startCountrySubdivisionCode")));
                                // Coordinates given as empty strings become 0; otherwise getDouble
                                // accepts a number or a numeric string, so "121.47" becomes
                                // 121.47.
                                if (object.getString("startLongitude").equals("")) {
                                    info.setStartLongitude(0);

                                } else {
                                    info.setStartLongitude(object.getDouble("startLongitude"));
                                }
                                if (object.getString("startLatitude").equals("")) {
                                    info.setStartLatitude(0);
                                } else {
                                    info.setStartLatitude(object.getDouble("startLatitude"));
                                }
                                if (object.getString("endLongitude").equals("")) {
                                    info.setEndLongitude(0);
                                } else {
                                    info.setEndLongitude(object.getDouble("endLongitude"));
                                }
                                if (object.getString("endLatitude").equals("")) {
                                    info.setEndLatitude(0);
                                } else {
                                    info.setEndLatitude(object.getDouble("endLatitude"));
                                }

                                info.setStartLocationText(object.getString("startLocationText"));
                                info.setEndLocationText(object.getString("endLocationText"));

                                info.setVehicleNumber(object.getString("vehicleNumber"));
                                info.setDriverName(object.getString("driverName"));
                                // isNull is also true for an absent key, so absent, null and empty
                                // intervals all become 0.
                                if (!object.isNull("interval")) {
                                    if (object.getString("interval").equals("")) {
                                        info.setInterval(0);
                                    } else {
                                        info.setInterval(object.getLong("interval"));
                                    }
                                } else {
                                    info.setInterval(0);
                                }
                                noteInfos[i] = info;


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }


                    } else {
                        noteInfos = new ShippingNoteInfo[0];
                    }


                    // Sends with the static NoticeModel.mContext rather than this thread's
                    // mContext field.
                    LocationOpenApi.send(NoticeModel.mContext, vehicleNumber, driverName, remark, noteInfos, new OnSendResultListener() {
                        @Override
                        public void onFailure(String code, String message, List<ShippingNoteInfo> list) {
                            Log.e("NoticeSend", "send:" + code + "  s1:" + message);
                            JSONObject object = new JSONObject();
                            try {
                                object.put("code", code);
                                object.put("message", message);

                                JSONArray array = new JSONArray();
                                // The list may be null on failure, which leaves
                                // shippingNoteNumberArr empty.
                                if (list != null)
                                    for (int x = 0; x < list.size(); x++) {
                                        JSONObject temp = new JSONObject();
                                        // Each returned note is flattened into a JSON object with
                                        // capitalized keys; onSuccess builds the same set, so both
                                        // results share one shape apart from code and message.
                                        temp.put("DriverName", list.get(x).getDriverName());
                                        temp.put("EndCountrySubdivisionCode", list.get(x).getEndCountrySubdivisionCode());
                                        temp.put("SerialNumber", list.get(x).getSerialNumber());
                                        temp.put("ShippingNoteNumber", list.get(x).getShippingNoteNumber());
                                        temp.put("StartCountrySubdivisionCode", list.get(x).getStartCountrySubdivisionCode());
                                        temp.put("StartLocationText", list.get(x).getStartLocationText());
                                        temp.put("VehicleNumber", list.get(x).getVehicleNumber());
                                        temp.put("AlreadySendCount", list.get(x).getAlreadySendCount());
                                        temp.put("EndLatitude", list.get(x).getEndLatitude());
                                        temp.put("EndLongitude", list.get(x).getEndLongitude());
                                        temp.put("Interval", list.get(x).getInterval());
                                        temp.put("SendCount", list.get(x).getSendCount());
                                        temp.put("StartLatitude", list.get(x).getStartLatitude());
                                        temp.put("StartLongitude", list.get(x).getStartLongitude());
                                        array.put(temp);
                                    }
                                object.put("shippingNoteNumberArr", array);
                                // Failure reports back through the module context and posts no new
                                // message, so repeated sending stops here.
                                uzModuleContext.success(object, false);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onSuccess(List<ShippingNoteInfo> list) {
                            Log.e("NoticeSend", "send" + "  onSuccess:");
                            JSONObject object = new JSONObject();
                            try {
                                // Code 0 marks success, in contrast to the code string passed
                                // through on failure.
                                object.put("code", 0);
                                object.put("message", "send success");
                                JSONArray array = new JSONArray();

                                for (int x = 0; x < list.size(); x++) {
                                    JSONObject temp = new JSONObject();
                                    temp.put("DriverName", list.get(x).getDriverName());
                                    temp.put("EndCountrySubdivisionCode", list.get(x).getEndCountrySubdivisionCode());
                                    temp.put("SerialNumber", list.get(x).getSerialNumber());
                                    temp.put("ShippingNoteNumber", list.get(x).getShippingNoteNumber());
                                    temp.put("StartCountrySubdivisionCode", list.get(x).getStartCountrySubdivisionCode());
                                    temp.put("StartLocationText", list.get(x).getStartLocationText());
                                    temp.put("VehicleNumber", list.get(x).getVehicleNumber());
                                    temp.put("AlreadySendCount", list.get(x).getAlreadySendCount());
                                    temp.put("EndLatitude", list.get(x).getEndLatitude());
                                    temp.put("EndLongitude", list.get(x).getEndLongitude());
                                    temp.put("Interval", list.get(x).getInterval());
                                    temp.put("SendCount", list.get(x).getSendCount());
                                    temp.put("StartLatitude", list.get(x).getStartLatitude());
                                    temp.put("StartLongitude", list.get(x).getStartLongitude());
                                    // Worked example: with reload at 5000 and returned intervals
                                    // 3000 and 8000, reload ends at 8000, so the next send comes
                                    // 8000 ms later; a smaller interval never lowers it.
                                    if (reload < list.get(x).getInterval()) {
                                        reload = list.get(x).getInterval();
                                    }
                                    array.put(temp);
                                }
                                object.put("shippingNoteNumberArr", array);
                                Log.e("NoticeSend", "线程获取间隔时间：" + array.toString());
                                uzModuleContext.success(object, false);
                                // Posting only after a successful result makes each send wait for
                                // the previous one to finish.
                                sendHandler.sendEmptyMessageDelayed(1, reload);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });


                }
            }

        }
    };

    /**
     * Only stores its arguments; the Handler is created here on the constructing thread, and
     * nothing is scheduled until start calls run.
     */
    public SendThread(String flag, String infos, long reload, Context mContext, UZModuleContext moduleContext) {
        this.flag = flag;
        this.infos = infos;
        this.reload = reload;
        this.mContext = mContext;
        this.uzModuleContext = moduleContext;
    }

    @Override
    public void run() {
        super.run();
        // Posts the first message after reload milliseconds and returns at once, so this thread
        // ends and all later work runs on the Handler's Looper thread.
        sendHandler.sendEmptyMessageDelayed(1, reload);
    }
}
