// Stand-in for the channel framework's base class of a channel adapter (the host program that
// loads this SDK): it keeps what the framework hands in and reads the game server's login reply.
package prj.chameleon.channelapi;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

import prj.chameleon.entity.PayParam;
import prj.chameleon.entity.UserInfo;

public abstract class SingleSDK {
    protected String mChannelId = "xinwan";
    protected boolean mIsDebug;
    protected IDispatcherCb mInitCb;
    protected IAccountActionListener accountActionListener;
    protected UserInfo userInfo;

    public void init(Activity activity, boolean isDebug, IDispatcherCb dispatcherCb) {
        mIsDebug = isDebug;
        mInitCb = dispatcherCb;
    }

    public void login(Activity activity, IDispatcherCb dispatcherCb, IAccountActionListener actionListener) {
        accountActionListener = actionListener;
    }

    /**
     * The game server's reply {"code":0,"uid":..,"token":..} gives the user's uid and session;
     * anything else is a failed login.
     */
    public boolean onLoginRsp(String rspStr) {
        try {
            JSONObject rsp = new JSONObject(rspStr);
            if (rsp.getInt("code") != 0) {
                return false;
            }
            if (userInfo == null) {
                userInfo = new UserInfo();
            }
            userInfo.uid = rsp.getString("uid");
            userInfo.sessionID = rsp.getString("token");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void getPlayerInfo(Activity activity, IDispatcherCb dispatcherCb) {
    }

    public void logout(Activity activity, IDispatcherCb dispatcherCb) {
    }

    public abstract void buy(Activity activity, PayParam payParam, IDispatcherCb cb);

    public abstract void exit(Activity activity, IDispatcherCb cb);

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
