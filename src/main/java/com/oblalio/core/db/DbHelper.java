/*
 * Opens the SDK's SQLite database under a fixed file name in app-internal storage and creates two
 * tables, one for saved account credentials with a timestamp and one for buffered analytics
 * events. UserDao builds this helper and hands it to DbManager, which opens and closes it.
 */
package com.oblalio.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.oblalio.core.common.bean.SdkInfo;
import com.oblalio.core.utils.LogUtil;
import com.oblalio.core.utils.PreferenceUtil;

import java.io.File;

class DbHelper extends SQLiteOpenHelper {
    public static final String TABLE_NAME_USER = "user";//存储用户数据
    public static final String DB_NAME = "zw_user.db";
    public static final String TABLE_NAME_ANALYSIS_EVENT = "AnalysisEvent";//Event埋点暂时存储表
    /**
     * onUpgrade is empty, so a database created at version 1 is marked version 2 with no schema
     * change; onCreate runs only when the file does not exist yet.
     */
    private static final int DB_VERSION = 2;
    /**
     * Evaluated once when the class loads, so it captures whatever package name SdkInfo reports at
     * that moment.
     */
    public static final String JUNHAI_PATH = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + File.separator + ".oblalio" + File.separator
            + SdkInfo.getInstance().getPackageName();
    public static final String DB_SDCARD_PATH = JUNHAI_PATH + File.separator + DB_NAME;

    DbHelper(Context context) {
        super(context, getMyDatabaseName(context), null, DB_VERSION);
    }

    /**
     * 选择数据库路径
     * 账号和密码只存内部存储路径下的数据库 zw_user.db；外部存储路径 .oblalio/包名/zw_user.db
     * 其他应用可读，即使授予写外部存储权限也不使用
     * 选定的路径会被保存，之后启动时沿用
     */
    private static String getMyDatabaseName(Context context) {
        // 获取保存的路径
        String path = PreferenceUtil.getString(context, "oblalio_core_db_path");

        // 1、如果路径不为空且保存的是默认路径，直接使用该路径存储数据
        if (path != null && path.equals(DB_NAME)) return path;

        // 2、代码执行到这里，说明尚未保存有效的路径（外部存储路径其他应用可读，不再沿用）

        // 3、路径保存为默认路径，下次启动 SDK 时读取内部存储路径下的数据库
        PreferenceUtil.putString(context, "oblalio_core_db_path", DB_NAME);
        // Any stored value other than DB_NAME, including none, is overwritten here, so the method
        // returns DB_NAME in every case; a bare name makes SQLiteOpenHelper open the file in the
        // app's internal databases folder.
        return DB_NAME;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtil.d("DbHelper  onCreate");
        // user_account has no unique constraint, so the same account can be inserted twice; SQLite
        // does not enforce the varchar(32) length either.
        String sql = "create table if not exists " + TABLE_NAME_USER + "(" + "id INTEGER PRIMARY " +
                "KEY AUTOINCREMENT," + "user_account varchar(32) not null , password varchar(32) not null," +
                "time int not null);";
        db.execSQL(sql);

        sql = "create table if not exists " + TABLE_NAME_ANALYSIS_EVENT + " (" + "id INTEGER PRIMARY " +
                "KEY AUTOINCREMENT," + "createTime int not null , event varchar(64) not null," +
                " userName varchar(64) not null , isUploader bit(1) not null);";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.d("DbHelper  onUpgrade");
        //升级时不做任何处理
    }

    @Override
    protected void finalize() throws Throwable {
        // Closes the helper when the garbage collector finalizes it.
        close();
        super.finalize();
    }
}
