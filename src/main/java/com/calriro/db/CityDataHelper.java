/*
 * Keeps one shared instance that copies the bundled region database into the app's databases
 * folder and answers name queries against it. getInstance records that folder in DATABASES_DIR, so
 * it must run before any query. Each query opens the file read-only, collects the first column of
 * every row into a list and closes the file.
 */
package com.calriro.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 省市区数据库:应用启动时把raw/province复制到应用的databases目录,选择地区时从中查询。
 * 表 region(id, name, parent):省的parent为0,市的parent为省的id,区的parent为市的id。
 */
public class CityDataHelper {

	public static String DATABASE_NAME = "province.db";
	public static String DATABASES_DIR = "";

	private static CityDataHelper instance;

	private CityDataHelper() {
	}

	public static CityDataHelper getInstance(Context context) {
		if (instance == null) {
			instance = new CityDataHelper();
		}
		// Reassigned on every call, so the latest context decides the path even when the instance
		// already exists.
		DATABASES_DIR = context.getDatabasePath(DATABASE_NAME).getParent();
		return instance;
	}

	/**
	 * 把数据库文件复制到dir/name,已有的文件被覆盖,这样新版本的数据会替换旧的
	 */
	public void copyFile(InputStream in, String name, String dir) {
		try {
			new File(dir).mkdirs();
			OutputStream out = new FileOutputStream(new File(dir, name));
			try {
				byte[] buffer = new byte[4096];
				int count;
				// Stops at the first read returning 0 or -1; with a 4096-byte buffer, a 10000-byte
				// file is written as 4096, 4096 and 1808 bytes.
				while ((count = in.read(buffer)) > 0) {
					out.write(buffer, 0, count);
				}
			} finally {
				// Both streams are closed even when a write fails, including the caller's input
				// stream.
				out.close();
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 所有省 */
	public List<String> getProvinces() {
		return query("SELECT name FROM region WHERE parent = 0 ORDER BY id");
	}

	/** 某省的市 */
	public List<String> getCities(String province) {
		return query("SELECT c.name FROM region c JOIN region p ON c.parent = p.id"
				+ " WHERE p.parent = 0 AND p.name = ? ORDER BY c.id", province);
	}

	/** 某省某市的区,没有区时为空 */
	public List<String> getDistricts(String province, String city) {
		// Joining through the province row keeps same-named cities in different provinces apart;
		// an unknown province or city pair yields an empty list.
		return query("SELECT d.name FROM region d JOIN region c ON d.parent = c.id JOIN region p ON c.parent = p.id"
				+ " WHERE p.parent = 0 AND p.name = ? AND c.name = ? ORDER BY d.id", province, city);
	}

	private List<String> query(String sql, String... args) {
		List<String> names = new ArrayList<String>();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(DATABASES_DIR, DATABASE_NAME).getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		try {
			Cursor cursor = db.rawQuery(sql, args);
			while (cursor.moveToNext()) {
				names.add(cursor.getString(0));
			}
			cursor.close();
		} finally {
			db.close();
		}
		return names;
	}
}
