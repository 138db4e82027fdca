/*
 * Stand-in for the face-verification SDK's reply (a sign-in-type service, not rebuilt).
 */
package com.alipay.face.api;

public class ZIMResponse {
    public int code;
    public String reason;

    public ZIMResponse(int code, String reason) {
        this.code = code;
        this.reason = reason;
    }
}
