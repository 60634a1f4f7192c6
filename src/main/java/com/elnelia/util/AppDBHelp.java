package com.elnelia.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: the download table (font id, state: 1 downloading, 2 paused, 3 downloaded,
 * 4 installed) and the history of tapped fonts.
 */
public class AppDBHelp extends SQLiteOpenHelper {

	private static AppDBHelp Instance;

	private AppDBHelp(Context context) {
		super(context, "myfonts.db", null, 1);
	}

	/**
	 * Only the first caller's context is kept; later calls, even with a null context, return the
	 * same instance.
	 */
	public synchronized static AppDBHelp getInstance(Context context) {
		if (null == Instance) {
			Instance = new AppDBHelp(context.getApplicationContext());
		}
		return Instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table download (font_id text primary key, state integer)");
		db.execSQL("create table history (_id integer primary key autoincrement, font_id integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void saveHistory(int fontId) {
		ContentValues values = new ContentValues();
		values.put("font_id", fontId);
		getWritableDatabase().insert("history", null, values);
	}
}
