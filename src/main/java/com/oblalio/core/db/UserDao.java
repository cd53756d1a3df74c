/*
 * Stores saved login accounts and passwords in the user table through a lazily created singleton.
 * The constructor builds DbHelper, registers it with DbManager and makes sure a placeholder row
 * named "cur" exists; every public method then wraps its one query or write between DbManager
 * openDatabase and closeDatabase. The two list queries hide the placeholder and empty names, and
 * each insert or update stamps the row with the current Unix time, which findAllByTimeOrder uses
 * to put the most recently touched accounts first.
 */
package com.oblalio.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.oblalio.core.common.bean.UserInfo;
import com.oblalio.core.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class UserDao {
    public static final String CUR_ACCOUNT = "cur";

    /**
     * Only the first Context passed to getInstance is used; later calls return the same instance
     * whatever their argument.
     */
    private static UserDao sInstance;

    private UserDao(Context context) {
        DbHelper dbHelper = new DbHelper(context);
        // Must run before findUserAccount on the next line, because that call goes through
        // DbManager.getInstance().
        DbManager.initializeInstance(dbHelper);
        // The placeholder row has an empty password and is filtered out of findAll and
        // findAllByTimeOrder.
        if (!findUserAccount(CUR_ACCOUNT)) add(CUR_ACCOUNT, "");
    }

    public static UserDao getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UserDao(context);
        }
        return sInstance;
    }

    public boolean add(String userAccount, String password) {
        SQLiteDatabase database = DbManager.getInstance().openDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("user_account", userAccount);
        contentValues.put("password", password);
        contentValues.put("time", TimeUtil.unixTime());
        long rowid = database.insert(DbHelper.TABLE_NAME_USER, null, contentValues);
        contentValues.clear();
        DbManager.getInstance().closeDatabase();
        // insert returns -1 on failure, which maps to false; there is no duplicate check, so
        // adding an existing account creates a second row.
        return rowid != -1;
    }

    public boolean delete(String userAccount) {
        SQLiteDatabase database = DbManager.getInstance().openDatabase();
        // Removes every row with that account and reports true if at least one was removed.
        int rownumber = database.delete(DbHelper.TABLE_NAME_USER, "user_account=?", new String[]{userAccount});
        DbManager.getInstance().closeDatabase();
        return rownumber != 0;
    }

    public boolean updateTime(String userAccount) {
        SQLiteDatabase database = DbManager.getInstance().openDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("time", TimeUtil.unixTime());
        // A fresh time moves the account to the front of findAllByTimeOrder; returns false when no
        // row has that account.
        int rownumber = database.update(DbHelper.TABLE_NAME_USER, contentValues, "user_account=?", new String[]{userAccount});
        contentValues.clear();
        DbManager.getInstance().closeDatabase();
        return rownumber != 0;
    }

    public boolean update(String userAccount, String password) {
        SQLiteDatabase database = DbManager.getInstance().openDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("password", password);
        contentValues.put("time", TimeUtil.unixTime());
        int rownumber = database.update(DbHelper.TABLE_NAME_USER, contentValues, "user_account=?", new String[]{userAccount});
        contentValues.clear();
        DbManager.getInstance().closeDatabase();
        return rownumber != 0;
    }

    public boolean findUserAccount(String userAccount) {
        SQLiteDatabase database = DbManager.getInstance().openDatabase();
        // Only whether a matching row exists matters; the password column is fetched but not read.
        Cursor cursor = database.query(DbHelper.TABLE_NAME_USER, new String[]{"password"}, "user_account=?", new String[]{userAccount}, null, null, null);
        if (cursor.moveToNext()) {
            cursor.close();
            DbManager.getInstance().closeDatabase();
            return true;
        }
        cursor.close();
        DbManager.getInstance().closeDatabase();
        return false;
    }

    public String findPassword(String userAccount) {
        String password = "";
        SQLiteDatabase database = DbManager.getInstance().openDatabase();
        Cursor cursor = database.query(DbHelper.TABLE_NAME_USER, new String[]{"password"}, "user_account=?", new String[]{userAccount}, null, null, null);
        if (cursor.moveToNext()) {
            // With no ORDER BY, duplicate rows yield whichever the cursor returns first; a missing
            // account returns "", the same as the placeholder's stored password.
            password = cursor.getString(0);
        }
        cursor.close();
        DbManager.getInstance().closeDatabase();
        return password;
    }

    public List<UserInfo> findAll() {
        List<UserInfo> userInfoList = new ArrayList<>();
        SQLiteDatabase database = DbManager.getInstance().openDatabase();
        Cursor cursor = database.query(DbHelper.TABLE_NAME_USER, new String[]{"user_account", "password"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            if (!cursor.getString(0).equals(CUR_ACCOUNT) && !cursor.getString(0).equals("")) {
                UserInfo userInfo = new UserInfo();
                userInfo.setUserAccount(cursor.getString(0));
                userInfo.setPassword(cursor.getString(1));
                userInfoList.add(userInfo);
            }
        }
        cursor.close();
        DbManager.getInstance().closeDatabase();
        return userInfoList;
    }

    public List<UserInfo> findAllByTimeOrder() {
        List<UserInfo> userInfoList = new ArrayList<>();
        SQLiteDatabase database = DbManager.getInstance().openDatabase();
        // Sorted by time descending, e.g. rows stamped 200 and 100 come back 200 first; rows with
        // equal times have no guaranteed order.
        Cursor cursor = database.query(DbHelper.TABLE_NAME_USER, new String[]{"user_account", "password"}, null, null, null, null, "time desc");
        while (cursor.moveToNext()) {
            if (!cursor.getString(0).equals(CUR_ACCOUNT) && !cursor.getString(0).equals("")) {
                UserInfo userInfo = new UserInfo();
                userInfo.setUserAccount(cursor.getString(0));
                userInfo.setPassword(cursor.getString(1));
                userInfoList.add(userInfo);
            }
        }
        cursor.close();
        DbManager.getInstance().closeDatabase();
        return userInfoList;
    }
}
