/*
 * Holds one mutable static string with the request endpoint URL.
 */
package com.galvetor.noticekeeplive.net;

public class NetConfig {

    public static String netUrl = "http://203.0.113.10:8081/api/services/app/Common/ClientRequest";

}
