package com.qb.monitor;

import android.content.Context;

public class MonitorSDK {



    /**
     * @param context  上下文
     * @param minCount 当天最少安装绑定的次数，大于等于等就上报，否则不上报
     * @param callback 返回结果回调
     */
    public static void startCheck(Context context, int minCount, final Callback callback) {
        // The check runs synchronously on the calling thread, callbacks included.
        InstalledAppChecker.check(context, minCount, callback);
    }


}
