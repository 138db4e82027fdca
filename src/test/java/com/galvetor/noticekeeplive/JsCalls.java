package com.galvetor.noticekeeplive;

import android.app.Application;

import com.galvetor.noticekeeplive.service.ServicesUtils;
import com.galvetor.noticekeeplive.utils.SPUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import host.Device;
import host.Host;

/**
 * Calls the modules as the host does: created over a page, the JS call's JSON in, the
 * success(...) JSON out, with Android played by the host's Device.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JsCalls {
    protected Host host;
    protected Device device;
    protected Application app;

    @Before
    public void freshHost() {
        // The module's statics outlive a test; a new application needs them cleared.
        SPUtil.preferencesUtil = null;
        NoticeModel.jsonContext = null;
        NoticeModel.locationUZ = null;
        KeepLive.foregroundNotification = null;
        ServicesUtils.list.clear();
        host = new Host();
        device = host.device;
        app = device.app;
    }

    /** The list gathers the call's replies, later ones too. */
    protected List<JSONObject> call(String module, String method, String json) throws Exception {
        List<JSONObject> replies = new ArrayList<>();
        host.call(module, method, new JSONObject(json), (result, delete) -> replies.add(result));
        device.settle();
        return replies;
    }

    protected List<JSONObject> notice(String method, String json) throws Exception {
        return call("NoticeModel", method, json);
    }

    protected void keepAlive() throws Exception {
        notice("startKeepLiveService", "{keeptitle:'Freight',keepinfo:'Reporting'}");
    }

    protected List<JSONObject> initSdk(String environment) throws Exception {
        keepAlive();
        return notice("initSdk", "{appId:a1,appSecurity:s1,enterpriseSenderCode:e1,environment:'" + environment + "'}");
    }

    /** A whole shipping note; extra fields replace or add to its own. */
    protected static String note(String number, String extra) {
        return "{shippingNoteNumber:'" + number + "',serialNumber:'0001',startCountrySubdivisionCode:'110000',"
                + "startLongitude:116.4,startLatitude:39.9,endLongitude:121.5,endLatitude:31.2,startLocationText:A,"
                + "endLocationText:B,vehicleNumber:V1,driverName:D,interval:360000" + extra + "}";
    }

    protected static String notes(String flag, String... notes) {
        return "{vehicleNumber:V1,driverName:D,remark:'',flag:'" + flag + "',shippingNoteInfos:[" + String.join(",", notes) + "]}";
    }
}
