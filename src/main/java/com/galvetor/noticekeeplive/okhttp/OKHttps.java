/*
 * Declares a class with no members.
 */
package com.galvetor.noticekeeplive.okhttp;

public class OKHttps {
}
