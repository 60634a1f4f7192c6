/*
 * Saves and reads pictures by file name in the app's pictures folder on external storage. Every
 * method resolves the same path through imageFile, so a name written by saveImage is what
 * isFileExist and getLocalImage find. isSDcardExist tells callers whether that storage is mounted.
 */
package com.elnelia.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Pictures saved in the app's picture folder on external storage. */
public class ToolUtils {

	public static boolean isSDcardExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	private static File imageFile(Context context, String fileName) {
		return new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName);
	}

	/** Writes the stream to the picture folder and returns the file's path, or null when it fails. */
	public static String saveImage(Context context, String fileName, InputStream in) {
		File file = imageFile(context, fileName);
		try {
			// Creates the folder on the first save; its result is ignored, and a failure surfaces
			// when the stream opens.
			file.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				// Copies in 8 KB chunks until read returns -1; the input stream is left open for
				// its owner.
				for (int n; (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
			}
			return file.getPath();
		} catch (IOException e) {
			e.printStackTrace();
			// Deletes the partly written file so isFileExist does not report a broken picture as
			// saved.
			file.delete();
			return null;
		}
	}

	public static boolean isFileExist(Context context, String fileName) {
		return imageFile(context, fileName).isFile();
	}

	public static Drawable getLocalImage(Context context, String fileName) {
		// Returns null when the file cannot be decoded as a picture.
		return Drawable.createFromPath(imageFile(context, fileName).getPath());
	}
}
