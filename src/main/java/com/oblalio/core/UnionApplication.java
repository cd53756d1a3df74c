/*
 * Keeps the application context in a static field from onCreate on; getContext returns null if it
 * is called before the Application has been created.
 */
package com.oblalio.core;

import android.app.Application;
import android.content.Context;

public class UnionApplication extends Application {
    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
