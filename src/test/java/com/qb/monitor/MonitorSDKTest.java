/*
 * Runs MonitorSDK.startCheck against a Robolectric package manager seeded with four apps, and
 * records each Callback call as one string in calls so a test can compare the whole sequence.
 * setUp installs the apps before each test, so every test sees two non-system apps installed since
 * local midnight, one system app and one app installed a millisecond before midnight. The
 * thresholds 2 and 3 sit on either side of that count of two.
 */
package com.qb.monitor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MonitorSDKTest {
    /**
     * Filled in call order; JUnit builds a new instance for each test, so each test starts with an
     * empty list.
     */
    private final List<String> calls = new ArrayList<>();
    private final Callback callback = callback(calls::add);

    /** The calling app's Callback: hands each call, with its arguments, to out as one line. */
    static Callback callback(Consumer<String> out) {
        return new Callback() {
            public void onEvent(String event, Map<String, String> map) {
                out.accept("onEvent " + event + " " + map);
            }

            public void onResult(boolean isConnected, String result) {
                out.accept("onResult " + isConnected + " " + result);
            }

            public void onError(boolean isConnected, String result) {
                // Only onError quotes its result, so an empty string still shows as "" instead of
                // leaving a trailing space.
                out.accept("onError " + isConnected + " \"" + result + "\"");
            }
        };
    }

    /** Installs a phone's apps: two today (one at 00:00:00.000), one system app, one yesterday. */
    static void installApps() {
        // Epoch milliseconds of 00:00:00.000 today in the system zone; zero - 1 is 23:59:59.999
        // the previous day, which puts the two installs on either side of midnight.
        long zero = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        install("com.example.first", 0, zero);
        install("com.example.second", 0, System.currentTimeMillis());
        install("com.example.system", ApplicationInfo.FLAG_SYSTEM, System.currentTimeMillis());
        install("com.example.yesterday", 0, zero - 1);
    }

    private static void install(String packageName, int flags, long firstInstallTime) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        info.firstInstallTime = firstInstallTime;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Before
    public void setUp() {
        installApps();
    }

    @Test
    public void reportsWhenMinCountIsReached() {
        MonitorSDK.startCheck(RuntimeEnvironment.getApplication(), 2, callback);
        // The event map is null here, and string concatenation prints it as "null".
        assertEquals(List.of("onEvent dex_monitor_success null", "onError false \"\""), calls);
    }

    @Test
    public void staysSilentBelowMinCount() {
        MonitorSDK.startCheck(RuntimeEnvironment.getApplication(), 3, callback);
        assertEquals(List.of(), calls);
    }
}
