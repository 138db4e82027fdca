/*
 * Signs text with HmacSHA1, using the UTF-8 bytes of both key and text, and turns the 20-byte
 * digest into a 40-character upper-case hex string through byte2hex.
 */
package com.galvetor.noticekeeplive.utils;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class HMacSha {
    /**
     * 消息摘要算法名称
     **/
    private final static String MAC_NAME = "HmacSHA1";
    /**
     * 编码格式
     **/
    private final static String ENCODING = "UTF-8";

    /**
     * 使用HmacSHA1计算签名，返回大写十六进制字符串
     *
     * @param encryptText 待签名的字符串
     * @param encryptKey  密钥
     **/
    public static String HmacSHA1Encrypt(String encryptText, String encryptKey) throws Exception {
        byte[] data = encryptKey.getBytes(ENCODING);
        SecretKey secretKey = new SecretKeySpec(data, MAC_NAME);
        Mac mac = Mac.getInstance(
                MAC_NAME);
        mac.init(secretKey);
        byte[] text = encryptText.getBytes(ENCODING);
        byte[] bytes = mac.doFinal(text);
        if (bytes != null)
            return byte2hex(bytes);
        return null;
    }

    /**
     * 二进制转字符串
     **/
    public static String byte2hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        String tmp = "";
        for (int n = 0; b != null && n < b.length; n++) {
            // Masking with 0xFF maps a negative byte into 0-255, so -1 gives "ff" instead of a
            // sign-extended value; a single digit such as "a" for 10 is padded to "0a", and
            // upper-casing later yields "0A".
            tmp = Integer.toHexString(b[n] & 0xFF);
            if (tmp.length() == 1)
                sb.append('0');
            sb.append(tmp);
        }
        return sb.toString().toUpperCase();
    }
}
