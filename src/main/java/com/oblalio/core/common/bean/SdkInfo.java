/*
 * Reads the host app's manifest meta-data entries through PackageManager and caches each value in
 * a lazily filled field of one shared instance. Callers obtain the instance with getInstance, then
 * call init with a Context before any instance getter, because every instance lookup goes through
 * mContext. Each getter reads the manifest only while its cached field is null, so a successful
 * read is reused for the life of the process. Static helpers repeat the same lookups for callers
 * that hold their own Context, with a separate static cache for the channel.
 */
package com.oblalio.core.common.bean;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.oblalio.core.UnionApplication;
import com.oblalio.core.utils.LogUtil;

public class SdkInfo {

    /**
     * SDK版本号
     */
    private static final String SDK_VERSION = "4.0";

    private static SdkInfo sInstance;
    private String mAnalysisId;
    private String mUnionAppId;
    private String mUnionAppKey;
    private String mUnionServerSecret;
    private String mUnionChannel;

    private String mPackageName;
    /**
     * Boxed so that null can mean not yet read; getBooleanMetaData never returns null, so the
     * unboxing in isDebugEnable cannot throw once a read has happened.
     */
    private Boolean mDebugEnable;
    /**
     * Static cache used only by getUnionChannel(Context), separate from mUnionChannel, so the two
     * channel getters read and cache independently.
     */
    private static String unionChannel;
    private Context mContext;

    private String gameRight = "";

    private boolean isJrttAid = false;

    //渠道号
    private static final String UNION_CHANNEL = "ZW_Channel";

    //游戏id
    private static final String UNION_APP_ID = "ZW_APPID";
    //appKey
    private static final String UNION_APP_KEY = "ZW_APPKEY";
    //服务KEY
    private static final String UNION_SERVER_SECRET = "ZW_SERVER_SECRET";
    //日志埋点Id
    private static final String UNION_ANALYSIS_ID = "ZW_ANALYSIS_ID";
    //debug模式
    private static final String UNION_DEBUG = "ZW_DEBUG";

    /**
     * Acts only when the singleton already exists: it stores the application context, not the
     * passed one, on this object and returns the singleton; otherwise it stores nothing and
     * returns null. Call it as getInstance().init(context) so the context lands on the shared
     * instance.
     */
    public SdkInfo init(Context context) {
        if (sInstance != null) {
            mContext = context.getApplicationContext();
            return sInstance;
        }
        return null;
    }


    public static SdkInfo getInstance() {
        if (sInstance == null) {
            sInstance = new SdkInfo();
        }
        return sInstance;
    }

    public void setJrttAid(boolean jrttAid) {
        isJrttAid = jrttAid;
    }

    public void setGameRight(String gameRight) {
        this.gameRight = gameRight;
    }

    /**
     * A null result from getMetaData (failed package lookup or no meta-data) leaves the field
     * null, so the next call reads again. A missing key yields the text "null", which is cached.
     * The other String getters below behave the same way.
     */
    public String getAppId() {
        if (mUnionAppId == null) {
            mUnionAppId = getMetaData(UNION_APP_ID);
        }
        return mUnionAppId;
    }

    public String getUnionChannel() {
        if (mUnionChannel == null) {
            mUnionChannel = getMetaData(UNION_CHANNEL);
        }
        return mUnionChannel;
    }

    public String getUnionServerSecret() {
        if (mUnionServerSecret == null) {
            mUnionServerSecret = getMetaData(UNION_SERVER_SECRET);
        }
        return mUnionServerSecret;
    }

    public String getUnionAnalysisId() {
        if (mAnalysisId == null) {
            mAnalysisId = getMetaData(UNION_ANALYSIS_ID);
        }
        return mAnalysisId;
    }


    /**
     * Falls back to UnionApplication's context when init was not called. If both are null it
     * returns the fixed default name without caching it, so a later call with a context still
     * resolves the real package name.
     */
    public String getPackageName() {
        if (mPackageName == null) {
            if(mContext == null) {
                mContext = UnionApplication.getContext();
            }
            if(mContext == null) {
                return "com.oblalio.sdk";
            }
            mPackageName = mContext.getPackageName();
        }
        return mPackageName;
    }

    /**
     * A manifest value of true gives the text "true" and so true; a missing key gives false.
     */
    public boolean isDebugEnable() {
        if (mDebugEnable == null) {
            mDebugEnable = getBooleanMetaData(UNION_DEBUG);
        }
        return mDebugEnable;
    }

    public String getUnionAppKey() {
        if (mUnionAppKey == null) {
            mUnionAppKey = getMetaData(UNION_APP_KEY);
        }
        return mUnionAppKey;
    }


    /**
     * Bundle.getString returns null when the key is absent or holds a non-String value such as a
     * number, whereas getMetaData turns any value into text. This method returns "" when the
     * package lookup fails or there is no meta-data.
     */
    private String getStringMetaData(String key) {

        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = mContext.getPackageManager().
                    getApplicationInfo(mContext.getPackageName(),
                            PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException exception) {
            LogUtil.e("sdkinfo getMetaData catch exception, error message:" + exception.getMessage());
            exception.printStackTrace();
            return "";
        }
        if (applicationInfo.metaData != null) {
            return applicationInfo.metaData.getString(key);
        } else {
            LogUtil.w("sdkinfo metaData is null");
        }
        return "";
    }

    /**
     * Returns -1 when the lookup fails or there is no meta-data, but Bundle.getInt returns 0 for
     * an absent key, so 0 and -1 reach the caller for different reasons.
     */
    private Integer getIntegerMetaData(String key) {

        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = mContext.getPackageManager().
                    getApplicationInfo(mContext.getPackageName(),
                            PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException exception) {
            LogUtil.e("sdkinfo getMetaData catch exception, error message:" + exception.getMessage());
            exception.printStackTrace();
            return -1;
        }
        if (applicationInfo.metaData != null) {
            return applicationInfo.metaData.getInt(key);
        }  else {
            LogUtil.w("sdkinfo metaData is null");
        }
        return -1;
    }

    private Boolean getBooleanMetaData(String key) {

        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(),
                            PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException exception) {
            LogUtil.e("sdkinfo getMetaData catch exception, error message:" + exception.getMessage());
            exception.printStackTrace();
            return false;
        }
        if (applicationInfo.metaData != null) {
            // 缺少该字段时按false处理
            return Boolean.valueOf(String.valueOf(applicationInfo.metaData.get(key)));
        } else {
            LogUtil.w("sdkinfo metaData is null");
        }
        return false;
    }

    /**
     * 获取AndroidManifest中的metaData中的指定数据
     */
    private String getMetaData(String key) {

        // String.valueOf turns any meta-data value into text: an integer 42 becomes "42", and an
        // absent key becomes the string "null", not a null reference. Unlike the static variant,
        // this one does not print the stack trace on a failed lookup.
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(),
                            PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException exception) {
            LogUtil.e("sdkinfo getMetaData catch exception, error message:" + exception.getMessage());
            return null;
        }
        if (applicationInfo.metaData != null) {
            return String.valueOf(applicationInfo.metaData.get(key));
        } else {
            LogUtil.w("sdkinfo metaData is null");
        }
        return null;
    }


    /**
     * Uses the caller's context through the static getMetaData, so it works before init; a
     * non-null result, including the text "null", is kept for the process.
     */
    public static String getUnionChannel(Context context) {
        if (unionChannel == null) {
            unionChannel = getMetaData(context, UNION_CHANNEL);
        }
        return unionChannel;
    }

    /**
     * getApplicationLabel returns a CharSequence. The cast to String and any lookup failure are
     * caught together, leaving "" as the result.
     */
    public static String getAppName(Context context) {

        String appName = "";
        try {
            //获取包管理器
            PackageManager pm = context.getPackageManager();
            //获取包信息
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            //获取应用的名称
            appName = (String) pm.getApplicationLabel(applicationInfo);
        } catch (Exception e) {
            LogUtil.w("sdkinfo getAppName Exception" + e.toString());
        }
        return appName;
    }

    /**
     * Unlike the instance version, this uses Bundle.getBoolean, which yields false when the key is
     * missing or its value is not stored as a boolean.
     */
    public static Boolean getBooleanMetaData(Context context, String key) {

        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = context.getPackageManager().
                    getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException exception) {
            LogUtil.e("sdkinfo getMetaData catch exception, error message:" + exception.getMessage());
            exception.printStackTrace();
            return false;
        }
        if (applicationInfo.metaData != null) {
            return applicationInfo.metaData.getBoolean(key);
        } else {
            LogUtil.w("sdkinfo metaData is null");
        }
        return false;
    }


    /**
     * 获取AndroidManifest中的metaData中的指定数据
     */
    public static String getMetaData(Context context, String key) {

        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = context.getPackageManager().
                    getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException exception) {
            LogUtil.e("sdkinfo getMetaData catch exception, error message:" + exception.getMessage());
            exception.printStackTrace();
            return null;
        }
        if (applicationInfo.metaData != null) {
            return String.valueOf(applicationInfo.metaData.get(key));
        } else {
            LogUtil.w("sdkinfo metaData is null");
        }
        return null;
    }


    public String getGameRight() {
        return gameRight;
    }

    /**
     * 获取SDK版本
     */
    public String getSdkVersion() {
        return SDK_VERSION;
    }

    public boolean isJrttAid() {
        return isJrttAid;
    }

}
