package com.oblalio.core.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /** Seconds since the epoch. */
    public static long unixTime() {
        // Integer division drops the milliseconds: 1999 ms gives 1.
        return System.currentTimeMillis() / 1000;
    }

    public static String nowYYDDMM() {
        // A new formatter per call, so none is shared across threads; the text uses the device
        // time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }
}
