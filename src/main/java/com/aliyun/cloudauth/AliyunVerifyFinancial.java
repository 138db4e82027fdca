package com.aliyun.cloudauth;

import android.util.Log;

import com.alipay.face.api.ZIMCallback;
import com.alipay.face.api.ZIMFacade;
import com.alipay.face.api.ZIMFacadeBuilder;
import com.alipay.face.api.ZIMResponse;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class AliyunVerifyFinancial extends UZModule {
    /**
     * This flag is static, so it is shared by every module instance in the process. install and
     * installIPv6 set the same flag, so whichever runs first wins and the other becomes a no-op.
     */
    private static boolean initOK = false;
    private static String TAG = "AliyunVerify";

    public AliyunVerifyFinancial(UZWebView webView) {
        super(webView);
    }

    public void jsmethod_install(UZModuleContext moduleContext){
        Log.d(TAG,"enter jsmethod_install");
        if (!initOK) {
            ZIMFacade.install(moduleContext.getContext());
            initOK = true;
        }

    }

    public void jsmethod_installIPv6(UZModuleContext moduleContext){
        Log.d(TAG,"enter jsmethod_installIPv6");
        if (!initOK) {
            ZIMFacade.installIPv6(moduleContext.getContext());
            initOK = true;
        }

    }

    public void jsmethod_getMetaInfos(UZModuleContext moduleContext){
        Log.d(TAG,"enter jsmethod_getMetaInfos");
        // This installs on demand, so getMetaInfos works even if the script never called install.
        if (!initOK) {
            ZIMFacade.install(moduleContext.getContext());
            initOK = true;
        }
        String str = ZIMFacade.getMetaInfos(moduleContext.getContext());
        Log.d(TAG,"getMetaInfos ret: " + str);
        // If the returned string does not parse, json stays null and success is still called with
        // null.
        JSONObject json = null;
        try {
            json=new JSONObject(str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        moduleContext.success(json);
    }

    public void jsmethod_verify(UZModuleContext moduleContext){
        Log.d(TAG,"enter jsmethod_verify");
        // If reading the parameters fails, certifyId stays empty and verify still runs.
        String certifyId = "";
        HashMap<String,String> extParams = new HashMap<String, String>();
        try {
            certifyId = moduleContext.optString("certifyId");
            JSONObject json  = moduleContext.optJSONObject("extParams");
            if (json != null) {
                Iterator<String> it=json.keys();// 获得json对象的键
                // A getString failure stops the copy at that key. Pairs copied before it are kept,
                // and verify still goes ahead.
                try {
                    while(it.hasNext()){

                        String key=it.next();

                        String value = json.getString(key);
                        Log.d(TAG,"key: " + key + ", value: " + value);
                        extParams.put(key,value);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        // verify runs whatever happened while reading the parameters.
        ZIMFacadeBuilder.create(moduleContext.getContext()).verify(certifyId,true, extParams, new ZIMCallback() {
            @Override
            public boolean response(ZIMResponse response) {
                // The reply always carries code and message, even if one put fails.
                JSONObject ret = new JSONObject();
                try {
                    ret.put("code",response.code);
                    ret.put("message",response.reason);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret);
                return true;
            }
        });
    }

}
