/*
 * Stand-in for the face-verification SDK's callback (a sign-in-type service, not rebuilt).
 */
package com.alipay.face.api;

public interface ZIMCallback {
    boolean response(ZIMResponse response);
}
