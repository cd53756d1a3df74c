package com.oblalio.core.usercenter.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.oblalio.core.action.UiAction;
import com.oblalio.core.res.UIManager;

/**
 * The type-1 float icon, added to the Activity's own window (TYPE_APPLICATION) like
 * HongBaoFloatView. A click opens the user centre.
 */
public class FloatView extends FrameLayout {
    private Context mContext;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mWmParams;

    public FloatView(Context context, Activity activity) {
        super(context);
        init(activity);
    }

    private void init(Activity activity) {
        mContext = activity;
        mWindowManager = activity.getWindowManager();

        mWmParams = new WindowManager.LayoutParams();
        mWmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        mWmParams.format = PixelFormat.RGBA_8888;
        mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mWmParams.gravity = Gravity.LEFT | Gravity.TOP;
        mWmParams.x = 0;
        // One seventh down the screen, where HongBaoFloatView starts too.
        mWmParams.y = mWindowManager.getDefaultDisplay().getHeight() / 7;
        mWmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mWmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        addView(createView(activity));
        // Not in the window until show.
        setVisibility(View.GONE);
    }

    private View createView(Context context) {
        View rootFloatView = LayoutInflater.from(context).inflate(UIManager.getLayout(context, "zw_widget_float_view"), null);
        View floatLogo = rootFloatView.findViewById(UIManager.getID(context, "pj_float_view"));
        ImageView ivFloatLogo = (ImageView) rootFloatView.findViewById(UIManager.getID(context, "pj_float_view_icon_imageView"));
        ivFloatLogo.setImageResource(UIManager.getDrawable(context, "zw_image_float_logo"));
        floatLogo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new UiAction().invokeUserCenterUI(mContext);
            }
        });
        return rootFloatView;
    }

    /**
     * Adds to the window only while not VISIBLE, so repeated calls do nothing.
     */
    public void show() {
        if (mWindowManager != null && getVisibility() != View.VISIBLE) {
            mWindowManager.addView(this, mWmParams);
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removes from the window only while not GONE.
     */
    public void hide() {
        if (mWindowManager != null && getVisibility() != View.GONE) {
            setVisibility(View.GONE);
            mWindowManager.removeViewImmediate(this);
        }
    }

    /**
     * show does nothing after this.
     */
    public void destroy() {
        hide();
        mWindowManager = null;
    }
}
