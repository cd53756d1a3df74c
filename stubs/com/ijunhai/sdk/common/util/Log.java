// Stand-in for the channel framework's logger (the host program that loads this SDK).
package com.ijunhai.sdk.common.util;

public class Log {
    private static final String TAG = "ChannelSDK";

    public static void d(String msg) {
        android.util.Log.d(TAG, msg);
    }

    public static void w(String msg) {
        android.util.Log.w(TAG, msg);
    }
}
