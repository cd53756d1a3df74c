/*
 * Draggable floating logo added to an activity's window manager. When released, it snaps to the
 * left or right edge. After 3 seconds without a touch it slides to that edge, shows an edge icon,
 * and shifts 20 dp past the border. A tap opens the H5 user center at floatMenu's URL. Timer tasks
 * run on a Timer thread and post messages to mTimerHandler, so view changes happen on that
 * handler's thread. The static floatMenu is read on show, on every touch and on the edge hide
 * without a null check, so it must be assigned first.
 */
package com.oblalio.core.usercenter.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.oblalio.core.action.UiAction;
import com.oblalio.core.common.bean.UnionUserInfo;
import com.oblalio.core.res.UIManager;
import com.oblalio.core.usercenter.UserManager;
import com.oblalio.core.utils.LogUtil;
import com.oblalio.core.utils.UiUtil;

import java.util.Timer;
import java.util.TimerTask;

public class HongBaoFloatView extends FrameLayout implements View.OnTouchListener{
    private Context mContext;

    private WindowManager.LayoutParams mWmParams;
    private WindowManager mWindowManager;

    private ImageView mIvFloatLogo;
    private ImageView mIvFloatLoader;
    /**
     * True until the first show(), so the loader spin and its 1500 ms stop happen only once per
     * instance.
     */
    private boolean mShowLoader = true;
    private FrameLayout mFlFloatLogo;

    /**
     * Set by the last release that snapped the window right. It chooses the edge and icon when the
     * hide message arrives, and the x used after rotation.
     */
    private boolean mIsRight;
    /**
     * Becomes true once a move passes the 3 px threshold. onTouch returns it.
     */
    private boolean mDraging;
    private float mTouchStartX, mTouchStartY;
    private int mScreenWidth, mScreenHeight;
    /**
     * One Timer thread serves both the repeating hide task and the one-shot loader stop. Only the
     * hide task is kept in mTimerTask, so a touch can cancel it.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Static, so every instance shares the same menu.
     */
    public static FloatMenu floatMenu; //左右icon和URL

    final static private int HANDLER_TYPE_HIDE_LOGO = 200;
    final static private int HANDLER_TYPE_CANCEL_ANIM = 201;
    /**
     * Armed by timerForHide and cleared by the first hide message. The repeating 3 s task
     * therefore moves the view to the edge only once per arming.
     */
    private boolean mCanHide;

    /**
     * Needs an Activity, whose window manager hosts the float. The plain context is used only to
     * inflate and look up the layout.
     */
    public HongBaoFloatView(Context context, Activity activity) {
        super(context);
        init(context,activity);
    }



    private void init(Context context,Activity activity) {
        this.mContext = activity;
        this.mWindowManager = activity.getWindowManager();

        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;

        mWmParams = new WindowManager.LayoutParams();
        // An application window that never takes focus, so key input keeps going to the activity.
        mWmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        mWmParams.format = PixelFormat.RGBA_8888;
        mWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Top-left gravity makes x and y plain offsets from the left and top edges, which the drag
        // and snap math relies on.
        mWmParams.gravity = Gravity.LEFT | Gravity.TOP;

        // Replaces the height read from the metrics above. The start y is a seventh of it; for
        // example, 1920 px gives y = 274.
        mScreenHeight = mWindowManager.getDefaultDisplay().getHeight();
        //设定浮窗在屏幕Y 空间的 1/7
        mWmParams.x = 0;
        mWmParams.y = mScreenHeight / 7;
        mWmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mWmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        addView(createView(context));
        mWindowManager.addView(this, mWmParams);

        mTimer = new Timer();
        // The view was just added, so this sets it to GONE and removes it again. The float stays
        // off screen until show() adds it back.
        hide();
    }

    /**
     * Rereads the screen size. If the float was snapped right, x moves to the new width, for
     * example 1920 after turning to a 1920 px wide landscape. Otherwise the old position is kept.
     * Both orientation cases apply the same rule.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        int oldX = mWmParams.x;
        int oldY = mWmParams.y;
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                if (mIsRight) {
                    mWmParams.x = mScreenWidth;
                    mWmParams.y = oldY;
                } else {
                    mWmParams.x = oldX;
                    mWmParams.y = oldY;
                }
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                if (mIsRight) {
                    mWmParams.x = mScreenWidth;
                    mWmParams.y = oldY;
                } else {
                    mWmParams.x = oldX;
                    mWmParams.y = oldY;
                }
                break;
        }
        mWindowManager.updateViewLayout(this, mWmParams);
    }

    /**
     * Inflates the float layout by resource name, and wires touch for dragging and click for
     * opening the user center on the root. The root is then measured without constraints so it has
     * a size before it is added to the window.
     */
    private View createView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootFloatView = inflater.inflate(UIManager.getLayout(context, "zw_res3_widget_float_view"), null);
        mFlFloatLogo = (FrameLayout) rootFloatView.findViewById(UIManager.getID(context, "pj_float_view"));
        mIvFloatLogo = (ImageView) rootFloatView.findViewById(UIManager.getID(context, "pj_float_view_icon_imageView"));
        mIvFloatLoader = (ImageView) rootFloatView.findViewById(UIManager.getID(context, "pj_float_view_icon_notify"));
        rootFloatView.setOnTouchListener(this);
        rootFloatView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openH5UserCenter(v.getContext());
            }
        });
        rootFloatView.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        return rootFloatView;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch cancels the pending hide task; the release re-arms it.
        removeTimerTask();

        int x = (int) event.getRawX();
        int y = (int) event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: //手指 按下
                // Stores where the finger sits inside the view. The drag then subtracts it so the
                // grabbed spot stays under the finger.
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();

                Picasso.with(mContext).load(floatMenu.getIcon()).placeholder(UIManager.getDrawable(mContext, "zw_res3_image_float_logo")).error(UIManager.getDrawable(mContext, "zw_res3_image_float_logo")).into(mIvFloatLogo);
                mWmParams.alpha = 1f;
                mWindowManager.updateViewLayout(this, mWmParams);
                mDraging = false;
                break;

            case MotionEvent.ACTION_UP: //手指离开
            case MotionEvent.ACTION_CANCEL:
                
                // Snaps to the nearer half. With a width of 1080, x = 600 (at least 540) goes to
                // 1070 on the right, and x = 300 goes to 0 on the left.
                if (mWmParams.x >= mScreenWidth / 2) {
                    mWmParams.x = mScreenWidth - 10;
                    mIsRight = true;
                } else if (mWmParams.x < mScreenWidth / 2) {
                    mIsRight = false;
                    mWmParams.x = 0;
                }
                Picasso.with(mContext).load(floatMenu.getIcon()).placeholder(UIManager.getDrawable(mContext, "zw_res3_image_float_logo")).error(UIManager.getDrawable(mContext, "zw_res3_image_float_logo")).into(mIvFloatLogo);
                timerForHide();
                mWindowManager.updateViewLayout(this, mWmParams);
                mTouchStartX = mTouchStartY = 0;
                break;

            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                float moveY = event.getY();

                
                // A move counts only when both axes differ from the down point by more than 3 px.
                if (Math.abs(mTouchStartX - moveX) > 3
                        && Math.abs(mTouchStartY - moveY) > 3) {
                    // Drags are ignored while the edge slide is running.
                    if (mFloatViewAnim != null && mFloatViewAnim.isRunning()) {
                        return false;
                    }

                    
                    if (getTranslationY() != 0) {
                        setTranslationY(0);
                        return false;
                    }

                    
                    // The edge shift leaves a horizontal offset. It is animated back to 0 over 10
                    // ms before dragging resumes, and this event is skipped.
                    if (getTranslationX() != 0) {
                        mShowOffsetAnim = ObjectAnimator.ofFloat(this, "translationX", 0);
                        mShowOffsetAnim.setDuration(10);
                        mShowOffsetAnim.start();
                        return false;
                    }

                    
                    // getRawX and getRawY are screen coordinates. Subtracting the in-view start
                    // point gives the window's top-left corner.
                    mWmParams.x = (int) (x - mTouchStartX);

                    
                    mWmParams.y = (int) (y - mTouchStartY);

                    mWindowManager.updateViewLayout(this, mWmParams);
                    mDraging = true;
                }
        }
        // Returning false lets the view's own touch handling raise the click listener; once the
        // window has been dragged the gesture is consumed, so releasing it opens nothing.
        return mDraging;
    }

    /**
     * Cancels only the repeating hide task; the one-shot loader stop is left as is.
     */
    private void removeTimerTask() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * Any exception from the removal is caught and printed. The manager reference is cleared only
     * when the removal succeeds.
     */
    private void removeFloatView() {
        try {
            mWindowManager.removeViewImmediate(this);
            mWindowManager = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Built on the looper of the thread that constructs the view. Timer-thread tasks reach the
     * view only through it.
     */
    final Handler mTimerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Hide message: slides to the remembered edge and loads the matching edge icon, the
            // left or right placeholder standing in until it loads.
            if (msg.what == HANDLER_TYPE_HIDE_LOGO) {
                if (mCanHide) {
                    mCanHide = false;

                    if (mIsRight) {
                        
                        moveToEdge(mScreenWidth);
                        Picasso.with(mContext).load(floatMenu.getIcon_right()).placeholder(UIManager.getDrawable(mContext, "zw_res3_image_float_right")).error(UIManager.getDrawable(mContext, "zw_res3_image_float_right")).into(mIvFloatLogo);

                    } else {
                        
                        moveToEdge(0);
                        Picasso.with(mContext).load(floatMenu.getIcon_left()).placeholder(UIManager.getDrawable(mContext, "zw_res3_image_float_left")).error(UIManager.getDrawable(mContext, "zw_res3_image_float_left")).into(mIvFloatLogo);
                    }
                }

            } else if (msg.what == HANDLER_TYPE_CANCEL_ANIM) {
                // Loader-stop message: ends the spin and removes the loader image from the layout.
                mIvFloatLoader.clearAnimation();
                mIvFloatLoader.setVisibility(View.GONE);
                mShowLoader = false;
            }

            super.handleMessage(msg);
        }
    };

    
    public void hide() {
        // The visibility guard keeps repeated calls from removing the view from the window twice.
        if (getVisibility() != View.GONE) {
            setVisibility(View.GONE);
            removeTimerTask();
            mWindowManager.removeViewImmediate(this);
        }
    }

    
    /**
     * Adds the view back only when it is not visible, pairing with hide's removal. The first show
     * also makes the window opaque, spins the loader and schedules the spin's stop after 1500 ms.
     * Every call re-arms the hide timer, even when the view is already visible.
     */
    public void show() {
        if (getVisibility() != View.VISIBLE) {
            mWindowManager.addView(this, mWmParams);
            setVisibility(View.VISIBLE);
            if (mShowLoader) {
                Picasso.with(mContext).load(floatMenu.getIcon()).placeholder(UIManager.getDrawable(mContext, "zw_res3_image_float_logo")).error(UIManager.getDrawable(mContext, "zw_res3_image_float_logo")).into(mIvFloatLogo);
                mWmParams.alpha = 1f;
                mWindowManager.updateViewLayout(this, mWmParams);

                mShowLoader = false;
                Animation rotateAnimation = AnimationUtils.loadAnimation(mContext, UIManager.getAnimId(mContext, "zw_loading_anim"));
                LinearInterpolator interpolator = new LinearInterpolator();
                rotateAnimation.setInterpolator(interpolator);
                mIvFloatLoader.startAnimation(rotateAnimation);

                
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        mTimerHandler.sendEmptyMessage(HANDLER_TYPE_CANCEL_ANIM);
                    }
                }, 1500);
            }
        }


        timerForHide();
    }

    
    /**
     * Replaces any pending hide task with a new one.
     */
    private void timerForHide() {
        mCanHide = true;

        if (mTimerTask != null) {
            try {
                mTimerTask.cancel();

                mTimerTask = null;
            } catch (Exception e) {
            }
        }

        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = mTimerHandler.obtainMessage();
                message.what = HANDLER_TYPE_HIDE_LOGO;
                mTimerHandler.sendMessage(message);
            }
        };

        if (mCanHide) {
            // Initial delay and period are both 3000 ms. After the first message clears mCanHide,
            // later repeats do nothing until the timer is armed again.
            mTimer.schedule(mTimerTask, 3000, 3000);
        }
    }

    /**
     * Passes floatMenu's H5 URL to UiAction. The null branch shows a short toast and logs an error
     * instead.
     */
    private void openH5UserCenter(Context context) {
        UnionUserInfo unionUserInfo = UserManager.getInstance().getUserInfo();
        if (unionUserInfo == null) {
            UiUtil.showShortToast(context, "\u8bf7\u91cd\u65b0\u767b\u5f55");
            LogUtil.e("please re login.");
            return;
        }
        //打开悬浮菜单配置的 H5 用户中心页面
        new UiAction().invokeH5UserCenterUI(context, floatMenu.getH5_url());
    }


    
    /**
     * Hides the view, removes it from the window, stops the Timer thread, and drops queued handler
     * messages so no late message reaches the view. mTimer is null afterwards, so show() must not
     * be called on this instance again.
     */
    public void destroy() {
        hide();
        removeFloatView();
        removeTimerTask();

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        try {
            mTimerHandler.removeCallbacksAndMessages(null);
        } catch (Exception ex) {
        }
    }

    /**
     * The edge slide. onTouch checks it to ignore drags while it runs.
     */
    private ValueAnimator mFloatViewAnim;

    
    /**
     * Animates window x from its current value to desX over 300 ms and updates the layout every
     * frame. A running slide is cancelled first so two animations never write x at once. For
     * example, a right snap at 1070 on a 1080 px screen slides to 1080.
     */
    private void moveToEdge(int desX) {
        if (mFloatViewAnim != null && mFloatViewAnim.isRunning()) {
            mFloatViewAnim.cancel();
        }

        
        mFloatViewAnim = ValueAnimator.ofInt(mWmParams.x, desX);
        mFloatViewAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mWmParams.x = (int) animation.getAnimatedValue();
                try {
                    mWindowManager.updateViewLayout(HongBaoFloatView.this, mWmParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The fraction reaches 1 only on the last frame of an uncancelled run, so the
                // shift starts once per completed slide.
                if (animation.getAnimatedFraction() >= 1) {
                    
                    startEdgeOffsetAnim();
                }
            }
        });

        mFloatViewAnim.setDuration(300);
        mFloatViewAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        mFloatViewAnim.start();
    }

    
    /**
     * The hide animation pushes the content past the edge; onTouch uses the show animation to
     * bring translationX back to 0.
     */
    private ObjectAnimator mShowOffsetAnim;
    private ObjectAnimator mHideOffsetAnim;

    
    private void startEdgeOffsetAnim() {
        int px = UiUtil.dp2px(mContext, 20);

        // Picks the nearer edge by comparing x with 0 and with the screen width. On a 1080 px
        // screen, x = 1080 gives 1080 against 0, so the content moves +20 dp to the right. x = 0
        // gives -20 dp to the left.
        mHideOffsetAnim = ObjectAnimator.ofFloat(this, View.X, Math.abs(mWmParams.x) < Math.abs(mWmParams.x - mScreenWidth) ? -px : px);
        mHideOffsetAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mHideOffsetAnim.start();
    }
}
