package com.bu54.teacher.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the province/city/district database used by the invoice address pickers. The file is
 * copied once from the app's assets (ASSET_NAME) into the files directory.
 */
public class CityDBManager {
    private static final String ASSET_NAME = "china_city.db";
    private final Context context;
    private SQLiteDatabase database;

    public CityDBManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public void openDatabase() {
        File file = new File(context.getFilesDir(), ASSET_NAME);
        if (!file.exists()) {
            copyFromAssets(file);
            if (!file.exists()) {
                // An empty in-memory database: queries fail as on a missing table, and no empty
                // file is left to stop the next copy.
                database = SQLiteDatabase.create(null);
                return;
            }
        }
        database = SQLiteDatabase.openOrCreateDatabase(file, null);
    }

    private void copyFromAssets(File target) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(ASSET_NAME);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            target.delete();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignore) {
            }
        }
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public void closeDatabase() {
        if (database != null && database.isOpen()) {
            database.close();
        }
        database = null;
    }
}
