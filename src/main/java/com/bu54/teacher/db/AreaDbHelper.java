/*
 * Gives read access to an area table in a SQLite file bundled as a raw resource. Creating the
 * single instance runs initDB, which points dirPath at the app's private files folder and copies
 * the raw file there only when it is not already present. Each query then opens its own connection
 * through openDatabase, reads every matching row into Area objects and closes the cursor and
 * connection before returning, so no connection stays open between calls.
 */
package com.bu54.teacher.db;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bu54.teacher.application.Bu54Application;
import com.bu54.teacher.bean.Area;
import com.bu54.teacher.hd.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class AreaDbHelper {

    private static AreaDbHelper instance;

    /**
     * 数据库名
     */
    static String dbName = "laoshihao_area";
    /**
     * 数据库所存放的文件夹
     */
    static String dirPath;

    /**
     * 数据库对象
     */
    private SQLiteDatabase database = null;

    /**
     * 私有构存方法，避免在外面实例化此类
     */
    private AreaDbHelper() {
        // The database file must exist before any query, because openDatabase would otherwise
        // create a new empty database with no area table.
        initDB();
    }
    
    /**
     * 访问数据库
     */
    private SQLiteDatabase openDatabase() {
        // Closing first means at most one connection is held in the database field at a time.
        closeDatabase();
        File file = new File(dirPath + "/" + dbName);
        database = SQLiteDatabase.openOrCreateDatabase(file.getAbsolutePath(),
                null);
        return database;
    }

    /**
     * 将raw资源目录下的数据库文件复制到私有的data/data里
     */
    private static void copyDbFromRaw(Context context) {
        File file = new File(dirPath + "/" + dbName);
        // An existing file is kept, so a copied database is not overwritten on later starts.
        if (file.exists())
            return;

        InputStream in = null;
        FileOutputStream fos = null;
        try {
            in = context.getResources().openRawResource(R.raw.laoshihao_area);
            fos = new FileOutputStream(file);
            int length;
            byte[] buffer = new byte[1024];
            while ((length = in.read(buffer)) > 0) {
                fos.write(buffer, 0, length);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            // Only this read or write failure removes the partly written file, so the next initDB
            // copies it again instead of finding a truncated one.
            e.printStackTrace();
            file.delete();
        } finally {
            try {
                in.close();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 关闭打开的数据库
     */
    private void closeDatabase() {
        if (database != null && database.isOpen()) {
            database.close();
            database = null;
        }
    }
    
    /**
     * Synchronized so two threads calling at once cannot both construct the helper and run the
     * copy.
     */
    public synchronized static AreaDbHelper getInstance() {
        if (null == instance) {
            instance = new AreaDbHelper();
        }
        return instance;
    }
    
    public ArrayList<Area> getAllAreaByParentId(String parentId) {
        SQLiteDatabase mSQLiteDatabase = openDatabase();
        String sql = "select * from area where parent_id = ? order by id asc";
        Cursor cursor = mSQLiteDatabase.rawQuery(sql, new String[] { parentId });

        ArrayList<Area> areas = new ArrayList<Area>();
        while (cursor.moveToNext()) {
            Area area = new Area();
            area.setCityName(cursor.getString(cursor.getColumnIndex("city")));
            // parent_id and city_code are read as integers and turned into strings, so a stored 12
            // becomes "12".
            area.setParentId(cursor.getInt(cursor.getColumnIndex("parent_id")) + "");
            area.setCityCode(cursor.getInt(cursor.getColumnIndex("city_code")) + "");
            area.setCityQP(cursor.getString(cursor.getColumnIndex("city_qp")));
            area.setCityJP(cursor.getString(cursor.getColumnIndex("city_jp")));
            areas.add(area);
        }
        cursor.close();
        closeDatabase();
        return areas;
    }

    public Area getAreaByCode(String code) {
        SQLiteDatabase mSQLiteDatabase = openDatabase();
        String sql = "select * from area where city_code = ?";
        Cursor cursor = mSQLiteDatabase.rawQuery(sql, new String[] { code });

        Area area = null;
        // If several rows share the code, each pass replaces area, so the last row wins; with no
        // match the method returns null.
        while (cursor.moveToNext()) {
            area = new Area();
            area.setCityName(cursor.getString(cursor.getColumnIndex("city")));
            area.setParentId(cursor.getInt(cursor.getColumnIndex("parent_id")) + "");
            area.setCityCode(cursor.getInt(cursor.getColumnIndex("city_code")) + "");
            area.setCityQP(cursor.getString(cursor.getColumnIndex("city_qp")));
            area.setCityJP(cursor.getString(cursor.getColumnIndex("city_jp")));
        }
        cursor.close();
        closeDatabase();
        return area;
    }

    public void initDB() {
        Bu54Application app = Bu54Application.getInstance();
        Context context = app.getApplicationContext();
        dirPath = context.getFilesDir().getAbsolutePath();
        copyDbFromRaw(context);
    }
}
