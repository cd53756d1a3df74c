/*
 * A payment path: pay takes the order as JSON and reports through the callback, and
 * onActivityResult receives activity results along with the activity.
 */
package com.oblalio.core.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

public interface IPay {
    void pay(Context ctx, JSONObject jsonObject, UnionCallBack unionCallBack);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
