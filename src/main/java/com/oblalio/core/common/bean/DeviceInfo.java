/*
 * Gathers device, SIM, display and app identifiers from Android system services and merges them
 * into one map for reporting. One shared instance holds the Context that every getter reads, so
 * getInstance() must run and then init(context) before any getter. Telephony reads depend on
 * runtime permissions and fall back to "unknown" or "UNKNOWN" markers. getExtraData is the main
 * entry point: it calls the other getters, adds values from SdkInfo, the static oaid and three
 * stored emulator flags, and logs the result as JSON.
 */
package com.oblalio.core.common.bean;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.snail.antifake.deviceid.macaddress.MacAddressUtils;
import com.oblalio.core.utils.LogUtil;
import com.oblalio.core.utils.PreferenceUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

/**
 * Lint's missing-permission warning is silenced for the whole class; the telephony getters check
 * their permission themselves at runtime.
 */
@SuppressLint("MissingPermission")
public class DeviceInfo {

    /**
     * Set only through init, to the application context, so it outlives any Activity passed in;
     * until then it is null and every getter would throw a NullPointerException.
     */
    private Context mContext;

    private static DeviceInfo sInstance;

    /**
     * Static and assigned from outside; getExtraData copies it as-is, so the map holds null until
     * something sets it.
     */
    public static String oaid;

    /**
     * Stores the context and returns the shared instance only once getInstance() has created it;
     * before that it stores nothing and returns null. Call it as getInstance().init(context) so
     * the context lands on the shared instance.
     */
    public DeviceInfo init(Context context){
        if (sInstance != null){
            this.mContext = context.getApplicationContext();
            return sInstance;
        }
        return null;
    }

    /**
     * Creates the shared instance on first call; it has no Context until init runs on it.
     */
    public static DeviceInfo getInstance(){
        if (sInstance == null){
            sInstance = new DeviceInfo();
        }
        return sInstance;
    }
    /**
     * 获取AndroidId
     *
     * @return androidId
     */
    public String getAndroidID() {
        return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 获取DeviceName
     *
     * @return deviceName
     */
    private String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Avoids repeating the maker: manufacturer "acme" with model "X1" gives "Acme X1", while
        // model "acme X1" is only capitalized. The startsWith test is case-sensitive.
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * 获取UUID
     *
     * @return UUID deviceUUID
     */

    public String getDeviceUUID() {
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String tmDevice = "";
        String tmSerial = "";

        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            LogUtil.d("getDeviceUUID READ_PHONE_STATE Denied");
        } else {
            LogUtil.d("getDeviceUUID READ_PHONE_STATE Granted");
            // Concatenating with "" turns a null result into the text "null", so hashCode below
            // always has a string to work on.
            tmDevice = "" + tm.getDeviceId();
            tmSerial = "" + tm.getSimSerialNumber();
        }
        String androidId = "" + android.provider.Settings.Secure.getString(mContext.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

        // The device hash fills the high 32 bits, and the serial hash is masked so its sign does
        // not spread into them. Example: hashes 1 and -1 give 0x00000001FFFFFFFF, not all ones.
        long longId = (long) tmDevice.hashCode() << 32 | (tmSerial.hashCode() & 0xffffffffL);
        // Built only from hashes, so the same inputs always give the same UUID; androidId's hash
        // is sign-extended into the most significant half.
        UUID deviceUuid = new UUID(androidId.hashCode(), longId);
        return deviceUuid.toString();
    }

    /**
     * 获取Imei
     *
     * @return imei
     */
    public String getIMEI() {
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = "";
        String imei2 = "";
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            LogUtil.d("getIMEI READ_PHONE_STATE Denied");
            imei = "UNKNOWN";
        } else {
            LogUtil.d("getIMEI READ_PHONE_STATE Granted");
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                try {
                    // Reads slots 0 and 1 by reflection; imei2 is only logged. Any failure, such
                    // as a missing method or a wrapped security exception, sets "UNKNOWN".
                    Method method = tm.getClass().getMethod("getImei",int.class);
                    imei = (String) method.invoke(tm,0);
                    imei2 = (String) method.invoke(tm,1);

                } catch (Exception e) {
                    imei = "UNKNOWN";
                }
            } else {
                imei = tm.getDeviceId();
            }
        }

        LogUtil.d("imei","imei=" +imei+";"+ imei2);
        // Denied and failure paths return uppercase "UNKNOWN", while a null or empty result
        // returns lowercase "unknown", so callers see both forms.
        return (imei == null || imei.isEmpty()) ? "unknown" : imei;
    }
    /**
     * 获取Imei
     *
     * @return ImeiBean
     */
    public ImeiBean getIMEIs() {
        // ImeiBean starts every field as "unknown", and its setters skip null or blank values, so
        // any slot not found stays "unknown". With permission denied, all three stay "unknown".
        ImeiBean imeiBean = new ImeiBean();
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                imeiBean.setMeid(tm.getMeid());
                imeiBean.setImei1(tm.getImei(0));
                imeiBean.setImei2(tm.getImei(1));
            }else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                try {
                    Method method = tm.getClass().getMethod("getImei",int.class);
                    String imei1 = (String) method.invoke(tm,0);
                    String imei2 = (String) method.invoke(tm,1);
                    // Between Lollipop and O, getDeviceId stands in for the MEID. An exception in
                    // any reflective call skips all three setters.
                    String meid = tm.getDeviceId();
                    imeiBean.setImei1(imei1);
                    imeiBean.setImei2(imei2);
                    imeiBean.setMeid(meid);
                } catch (Exception e) {
                   LogUtil.e("extra = " + e.getMessage());
                }
            }else{
                // Before Lollipop, only imei1 is filled, from getDeviceId.
                if (tm != null) {
                    imeiBean.setImei1(tm.getDeviceId());
                }
            }
        }
        return imeiBean;
    }


    public String getSystemVersion(){
        return Build.VERSION.RELEASE;
    }
    /**
     * 获取屏幕分辨率
     * @return point
     */
    public Point getDisplay(){
        Point point = new Point();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Pixel size of the default display, read through the older getWidth and getHeight calls.
        point.x = display.getWidth();
        point.y = display.getHeight();
        return point;
    }

    /**
     *
     * 获取AppName
     * @return AppName
     */
    public String getAppName() {
        // Stays null if the package lookup fails.
        String appName = null;
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(mContext.getPackageName(), 0);

            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            //返回应用程序名称
            appName = applicationInfo.loadLabel(mContext.getPackageManager()).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }


    /**
     * Returns "" for null or empty input and uppercases only the first character, so "acme"
     * becomes "Acme" and "Acme" is returned as it is.
     */
    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * 获取VersionCode
     * @return VersionCode
     */

    public int getVersionCode() {
        // Starts at 1 and stays 1 if the package lookup fails.
        int versionCode = 1;
        try {
            // ---get the package info---
            PackageManager pm = mContext.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            LogUtil.w("getApkVersion exception, return 0.0.0. error= " + e.getMessage());
        }
        return versionCode;
    }

    /**
     *
     * @return IMSI
     */
    public String getIMSI() {
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi;
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            LogUtil.d("getIMSI READ_PHONE_STATE Denied");
            imsi = "UNKNOWN";
        } else {
            LogUtil.d("getIMSI READ_PHONE_STATE Granted");
            imsi = tm.getSubscriberId();
        }
        // A null subscriber id is also reported as lowercase "unknown".
        return (imsi == null || imsi.isEmpty()) ? "unknown" : imsi;
    }

    /**
     *
     * @return IMSIs
     */

    private HashSet<String> getIMSIs() {
        HashSet<String> imsiSet = new HashSet<String>();
        // This lookup is gated on WRITE_EXTERNAL_STORAGE, not READ_PHONE_STATE, and returns an
        // empty set without it.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            return imsiSet;
        }
        // 生成一个Uri资源的调用；
        Uri uri = Uri.parse("content://telephony/siminfo");
        // 调用系统的内容提供起的query方法，查询其中的数据，传一个uri参数即可；
        Cursor cursor = mContext.getApplicationContext().getContentResolver().query(uri,
                new String[] { "_id" }, "0=0", new String[] {}, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int index = cursor.getColumnIndex("_id");
                // Each siminfo row's _id is used as a subscription id. The set collapses
                // duplicates, so two rows whose lookups both fail add a single "UNKNOWN".
                imsiSet.add(getSubscriberId(cursor.getInt(index)));
            }
            cursor.close();
        }
        return imsiSet;
    }

    /**
     *getSubscriberId
     * @param index subscription id
     * @return SubscriberId
     */
    private String getSubscriberId(int index) {
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

        Class<?> telephonyClass = null;
        String imsi = null;
        try {
            telephonyClass = Class.forName("android.telephony.TelephonyManager");
            // Above API 21 the hidden method takes an int; on 21 it takes a long. Below 21 no call
            // is made and the result is "UNKNOWN".
            if (Build.VERSION.SDK_INT > 21) {
                Method method = telephonyClass.getMethod("getSubscriberId", int.class);
                imsi = (String) method.invoke(tm, index);
            } else if (Build.VERSION.SDK_INT == 21) {
                Method method = telephonyClass.getMethod("getSubscriberId", long.class);
                imsi = (String) method.invoke(tm, (long)index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  (imsi == null) ? "UNKNOWN" : imsi;
    }

    /**
     *
     * @return Mac
     */
    private String getMac() {
        String mac = MacAddressUtils.getMacAddress(mContext);
        // An empty address is reported as "UNKNOWN".
        return mac.equals("") ? "UNKNOWN" : mac;
    }


    /**
     *
     * @return HashMap<String, Object>
     */
    public HashMap<String, Object> getExtraData() {
        // Each getter is called afresh: getDisplay runs twice and getIMEIs four times, and each
        // call queries the system again.
        HashMap<String,Object> extra = new HashMap<>();
        extra.put("android_id",getAndroidID());
        // Stored as "width|height", for example "1080|1920".
        extra.put("screen_size",getDisplay().x+"|"+getDisplay().y);
        extra.put("device_id",getDeviceUUID());
        extra.put("device_name",getDeviceName());
        extra.put("meid",getIMEIs().getMeid());
        extra.put("imei",getIMEIs().getImei1());
        extra.put("imei2",getIMEIs().getImei2());
        extra.put("system_version",getSystemVersion());
        extra.put("sdk_version",SdkInfo.getInstance().getSdkVersion());
        extra.put("package_name",SdkInfo.getInstance().getPackageName());
        extra.put("application_name",getAppName());
        // Stored as an Integer, not a String, unlike most entries.
        extra.put("application_version",getVersionCode());
        extra.put("from","android");
        extra.put("oaid", oaid);

        // Up to Android P, the IMSIs come from the siminfo query. Later versions use the single
        // getIMSI value, with imsi2 fixed to "UNKNOWN".
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            // HashSet order follows hashing, not SIM slot, so imsi and imsi2 need not match slot
            // order.
            List<String> imsis = new ArrayList<String>(getIMSIs());
            if (imsis.size() >= 2) {
                extra.put("imsi", imsis.get(0));
                extra.put("imsi2", imsis.get(1));
            } else if (imsis.size() == 1) {
                extra.put("imsi", imsis.get(0));
                extra.put("imsi2", "UNKNOWN");
            } else {
                extra.put("imsi", "UNKNOWN");
                extra.put("imsi2","UNKNOWN" );
            }
        } else {
            extra.put("imsi", getIMSI());
            extra.put("imsi2","UNKNOWN" );
        }
        // The VM's http.agent system property, which can be null.
        extra.put("ua", System.getProperty("http.agent"));
        extra.put("mac", getMac());
        //是否为模拟器
        boolean b1 = PreferenceUtil.getBoolean(mContext, "is_emulator1");
        boolean b2 = PreferenceUtil.getBoolean(mContext, "is_emulator2");
        boolean b3 = PreferenceUtil.getBoolean(mContext, "is_emulator3");
        LogUtil.d(""+b1);
        // dtype is "2" only when all three stored flags are true; any false flag gives "1".
        if (b1&&b2&&b3){
            extra.put("dtype","2");
        }else {
            extra.put("dtype","1");
        }
        LogUtil.d("extra = "+getIMEIs().toString());
        LogUtil.d("extra_data = " + new Gson().toJson(extra));
        return extra;
    }

}
