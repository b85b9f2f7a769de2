package com.qb.monitor;

import java.util.Map;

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
        MonitorSDK.startCheck(RuntimeEnvironment.getApplication(), 2, new Callback() {
            public void onEvent(String success, Map<String, String> map) {
                System.out.println("onEvent " + success + " " + map);
            }

            public void onResult(boolean isConnected, String result) {
                System.out.println("onResult " + isConnected + " " + result);
            }

            public void onError(boolean isConnected, String result) {
                System.out.println("onError " + isConnected + " \"" + result + "\"");
            }
        });
    }
}
