/*
 * Counts non-system packages whose first install time falls between local midnight today and now,
 * and reports through the callback when that count reaches minCount. check hands off to
 * checkInstalledApps, which takes the midnight boundary from getZeroClockTimestamp and reads the
 * current time once before scanning the PackageManager package list. When the threshold is met it
 * sends the event "dex_monitor_success" with a null map, then calls onError with false and an
 * empty string; below the threshold nothing is reported.
 */
package com.qb.monitor;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 获取当前时间到0点之间，新安装的应用数量，如果>=minCount，则进行上报
 */
public class InstalledAppChecker {


    public static void check(Context context, int minCount, Callback callback) {

        InstalledAppChecker.checkInstalledApps(context, minCount, callback);
    }


    private static void checkInstalledApps(Context context, int minCount, Callback callback) {
        // Used only for log output; "HH" prints 24-hour times.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", new Locale("zh"));
        long zeroClockTimestamp = InstalledAppChecker.getZeroClockTimestamp();
        // Read once so every package is compared against the same upper bound.
        long currentTimestamp = System.currentTimeMillis();
        System.out.println("MainActivity.getAppList, packageInfo zeroClockTimestamp="
                + zeroClockTimestamp + " " + currentTimestamp);

        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);

        int successCount = 0;
        for (PackageInfo packageInfo : packageInfos) {
            // Skips preinstalled system apps; only packages without FLAG_SYSTEM are counted.
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                String time = sdf.format(new Date(packageInfo.firstInstallTime));
                System.out.println("MainActivity.getAppList, packageInfo=" + packageInfo.packageName + " " + time);

                // 统计所有安装时间在00:00到当前时间之间的非系统应用
                if (packageInfo.firstInstallTime >= zeroClockTimestamp && packageInfo.firstInstallTime <= currentTimestamp) {
                    successCount++;
                    System.out.println("MainActivity.getAppList, packageInfo=" + packageInfo.packageName + " success.");
                }
            }
        }


        // With minCount 3 and two qualifying apps nothing is reported; a minCount of zero or less
        // reports even when no new apps exist.
        if (successCount >= minCount) {
            // 只有达到minCount次及以上的时候才进行上报
            if (callback != null) {
                callback.onEvent("dex_monitor_success", null);
                callback.onError(false, "");
            }

        }
    }


    /**
     * Midnight today in the default time zone.
     */
    private static long getZeroClockTimestamp() {
        // 创建日历实例
        Calendar zeroClockCalendar = Calendar.getInstance();
        // 设置日历到0点
        zeroClockCalendar.set(Calendar.HOUR_OF_DAY, 0);
        zeroClockCalendar.set(Calendar.MINUTE, 0);
        zeroClockCalendar.set(Calendar.SECOND, 0);
        zeroClockCalendar.set(Calendar.MILLISECOND, 0);

        // At 15:30, this returns the epoch millis of 00:00:00.000 on the same day.
        return zeroClockCalendar.getTimeInMillis();
    }
}
