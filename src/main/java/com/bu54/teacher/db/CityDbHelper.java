/*
 * A lazily created singleton that serves city lookups from a SQLite file in the app's files
 * directory. Its constructor runs initDB, which sets the shared static directory path and then
 * copies a city database bundled in raw resources to that path, unless the file exists and the
 * stored version is already at least DB_VERSION. Each query opens the file again through
 * openDatabase, reads the rows into City objects or a single name, and then closes the cursor and
 * the database before returning. So no connection outlives a call, and every query depends on
 * filesDirPath having been set by construction first.
 */
package com.bu54.teacher.db;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bu54.teacher.application.Bu54Application;
import com.bu54.teacher.bean.City;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.util.UtilSharedPreference;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class CityDbHelper {
	/**
	 * Compared with the "bu54city_db_version" preference, so raising this value makes the next
	 * copy step overwrite a file that already exists.
	 */
	public final static int DB_VERSION = 2;
	private SQLiteDatabase database = null;
	/**
	 * Static and null until initDB runs; both openDatabase and the copy step build the file path
	 * from it.
	 */
	static String filesDirPath;
	static String dbFileName = "bu54_citys";
	private static CityDbHelper instance;

	private CityDbHelper() {
		initDB();
	}

	private SQLiteDatabase openDatabase() {
		// Closing first drops any handle left in the shared field, so the field holds at most one
		// open connection at a time.
		closeDatabase();
		database = SQLiteDatabase.openOrCreateDatabase(new File(filesDirPath + "/" + dbFileName).getAbsolutePath(), null);
		return database;
	}

	// Copies the bundled city database from raw resources when missing or outdated
	private static void copyCityDbIfNeeded(Context context) {
		File f = new File(filesDirPath + "/" + dbFileName);
		int version = UtilSharedPreference.getIntValue(context, "bu54city_db_version");
		// With DB_VERSION 2, a missing file or a stored version of 1 leads to the copy; an
		// existing file with a stored version of 2 returns early.
		if (f.exists() && version >= DB_VERSION) {
			return;
		} else {
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				is = context.getResources().openRawResource(R.raw.bu54_city);
				fos = new FileOutputStream(f);
				// Copies in 1024-byte chunks until read returns -1 at end of stream.
				byte[] buffer = new byte[1024];
				int count = 0;
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
			} catch (Resources.NotFoundException e1) {
				e1.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					is.close();
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void closeDatabase() {
		if (database != null && database.isOpen()) {
			database.close();
			database = null;
		}
	}

	/**
	 * Synchronized so that two first callers cannot both build an instance and both run the copy.
	 */
	public synchronized static CityDbHelper getInstance() {
		if (null == instance) {
			instance = new CityDbHelper();
		}
		return instance;
	}

	public ArrayList<City> getAllCitysByPinyin(String input) {
		SQLiteDatabase db = openDatabase();
		// The same pattern is bound to all three columns, so "bj" becomes "%bj%" and matches
		// anywhere in abc, pinyin or area_name. A null input concatenates to "%null%".
		Cursor c = db.rawQuery("select * from city where abc like ? or pinyin like ? or area_name like ? order by abc asc ", new String[] { "%" + input + "%", "%" + input + "%", "%" + input + "%" });
		ArrayList<City> citys = new ArrayList<City>();
		while (c.moveToNext()) {
			City city = new City();
			city.areaName = c.getString(c.getColumnIndex("area_name"));
			city.pinyin = c.getString(c.getColumnIndex("pinyin"));
			city.areaCode = c.getString(c.getColumnIndex("area_code"));
			city.fristWord = c.getString(c.getColumnIndex("frist_word"));
			city.abc = c.getString(c.getColumnIndex("abc"));
			citys.add(city);
		}
		c.close();
		closeDatabase();
		return citys;
	}

	public ArrayList<City> getAllCitysSortByFristWord() {
		SQLiteDatabase db = openDatabase();
		// Returns every row with no filter, mapped column by column just as the search method maps
		// them.
		Cursor c = db.rawQuery("select * from city order by abc asc", null);
		ArrayList<City> citys = new ArrayList<City>();
		while (c.moveToNext()) {
			City city = new City();
			city.areaName = c.getString(c.getColumnIndex("area_name"));
			city.pinyin = c.getString(c.getColumnIndex("pinyin"));
			city.areaCode = c.getString(c.getColumnIndex("area_code"));
			city.fristWord = c.getString(c.getColumnIndex("frist_word"));
			city.abc = c.getString(c.getColumnIndex("abc"));
			citys.add(city);
		}
		c.close();
		closeDatabase();
		return citys;
	}

	public String getCityByAreaCode(String areCode) {
		// A null code returns early, before any database is opened.
		if (null == areCode)
			return null;
		String cityName = null;
		SQLiteDatabase db = openDatabase();
		Cursor c = db.rawQuery("select area_name from city where area_code=?", new String[] { areCode });
		while (c.moveToNext()) {
			cityName = c.getString(0);
			// Keeps only the first matching row; if nothing matches, the name stays null.
			break;
		}
		c.close();
		closeDatabase();
		return cityName;
	}

	/**
	 * Public and safe to repeat, since it recomputes the path and rechecks the version each time.
	 */
	public void initDB() {
		Context context = Bu54Application.getInstance().getApplicationContext();
		filesDirPath = context.getFilesDir().getAbsolutePath();
		copyCityDbIfNeeded(context);
	}
}
