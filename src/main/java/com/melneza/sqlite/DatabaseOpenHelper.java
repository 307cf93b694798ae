/*
 * SQLiteOpenHelper that runs SQL statement lists supplied by code in the same package. The create
 * list runs in onCreate and the upgrade list in onUpgrade. Android calls these when the database
 * is first opened, so the setters must be called before the first getReadableDatabase or
 * getWritableDatabase call. tableExists itself opens the database and so can trigger them.
 */
package com.melneza.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melneza.common.utils.Lists;

import java.util.List;

public class DatabaseOpenHelper extends SQLiteOpenHelper {

    private List<String> createSqls;
    private List<String> upgradeSqls;

    DatabaseOpenHelper(Context context, String name, int version) {
        // The null cursor factory makes queries use the default cursor.
        super(context, name, null, version);
    }

    List<String> getCreateSqls() {
        return createSqls;
    }

    List<String> getUpgradeSqls() {
        return upgradeSqls;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A null or empty list creates nothing. A failing statement here throws, unlike in
        // onUpgrade.
        if (!Lists.isNullOrEmpty(createSqls)) {
            for (String sql : createSqls) {
                db.execSQL(sql);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // oldVersion and newVersion are ignored, so the whole list runs on any version increase.
        // upgradeSqls must be set before an upgrade can happen. Each statement has its own try, so
        // one failure does not stop the rest.
        for (String sql : upgradeSqls) {
            try {
                db.execSQL(sql);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    void setCreateSqls(List<String> createSqls) {
        this.createSqls = createSqls;
    }

    void setUpgradeSqls(List<String> upgradeSqls) {
        this.upgradeSqls = upgradeSqls;
    }

    boolean tableExists(String table) {
        SQLiteDatabase database = getReadableDatabase();
        // The table name is bound as a parameter and compared exactly against the names in
        // sqlite_master.
        Cursor cursor = database.rawQuery("select count(*) from Sqlite_master where type ='table' and name = ?", new String[]{table});
        try {
            // count(*) 总会返回一行，需判断计数
            return cursor.moveToNext() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }
}
