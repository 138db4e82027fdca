/*
 * Stand-in for the face-verification SDK's factory (a sign-in-type service, not rebuilt).
 */
package com.alipay.face.api;

import android.content.Context;

public class ZIMFacadeBuilder {
    public static ZIMFacade create(Context context) {
        return new ZIMFacade(context);
    }
}
