/*
 * Logs its arguments joined by spaces under the tag JLog; init(false) silences every level, and
 * logging is on until init is called.
 */
package com.oblalio.core.utils.log;

import android.util.Log;

public class JLog {
    private static final String TAG = "JLog";
    private static boolean sEnable = true;

    public static void init(boolean enable) {
        sEnable = enable;
    }

    public static void v(Object... msg) {
        if (sEnable) {
            Log.v(TAG, join(msg));
        }
    }

    public static void d(Object... msg) {
        if (sEnable) {
            Log.d(TAG, join(msg));
        }
    }

    public static void e(Object... msg) {
        if (sEnable) {
            Log.e(TAG, join(msg));
        }
    }

    private static String join(Object... msg) {
        StringBuilder sb = new StringBuilder();
        for (Object o : msg) {
            // null prints as "null", and a separator is added only once text exists: ("", "x")
            // gives "x", (1, 2) gives "1 2".
            sb.append(sb.length() > 0 ? " " : "").append(o);
        }
        return sb.toString();
    }
}
