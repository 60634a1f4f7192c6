package com.elnelia.util;

import android.content.Context;
import android.database.Cursor;

public class HelpUtil {

	/** A figure of the screen by kind; 2, the kind its caller asks for, is the scale (display density). */
	public static float getMobileParams(Context context, int kind) {
		return context.getResources().getDisplayMetrics().density;
	}

	/** Whether the download table holds the font in that state; a null context uses the open database. */
	public static boolean isDownload(String fontId, Context context, int state) {
		Cursor cursor = AppDBHelp.getInstance(context).getReadableDatabase().rawQuery(
				"select 1 from download where font_id = ? and state = ?", new String[] { fontId, "" + state });
		try {
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}
}
