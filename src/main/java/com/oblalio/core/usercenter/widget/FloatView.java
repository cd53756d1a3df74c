package com.oblalio.core.usercenter.widget;

import android.app.Activity;
import android.content.Context;

// PLACEHOLDER, to be written
public class FloatView {
    public FloatView(Context context, Activity activity) { }
    public void show() { }
    public void hide() { }
    public void destroy() { }
}
