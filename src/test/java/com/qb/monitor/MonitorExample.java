package com.qb.monitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Plays the calling app: starts the check on a phone with a few apps and prints each callback. */
@RunWith(RobolectricTestRunner.class)
public class MonitorExample {
    @Test
    public void run() {
        MonitorSDKTest.installApps();
        // The two non-system apps installed today meet a minimum of 2, so callbacks print.
        MonitorSDK.startCheck(RuntimeEnvironment.getApplication(), 2,
                MonitorSDKTest.callback(System.out::println));
    }
}
