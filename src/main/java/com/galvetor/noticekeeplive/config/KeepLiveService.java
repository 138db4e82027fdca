/*
 * Callback pair with one hook for when work runs and one for when it stops.
 */
package com.galvetor.noticekeeplive.config;

public interface KeepLiveService {
    public void onWorking();

    public void onStop();
}
