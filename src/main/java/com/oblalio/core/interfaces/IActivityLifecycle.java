/*
 * Mirrors the Activity lifecycle callbacks. Each hook takes the activity except onActivityResult,
 * which gets only the request code, the result code and the data.
 */
package com.oblalio.core.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public interface IActivityLifecycle {
    void onCreate(Activity activity, Bundle savedInstanceState);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onRestart(Activity activity);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
