package com.miritra.utility;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class QUtility {

	/**
	 * Makes the parent folders and the empty file; false when it cannot.
	 */
	public static boolean CreateFile(String fileName) {
		File file = new File(fileName);
		// The result of mkdirs is not checked; createNewFile below reports any failure.
		file.getParentFile().mkdirs();
		try {
			// An existing file counts as success and is left as it is.
			return file.exists() || file.createNewFile();
		} catch (IOException e) {
			Log.e("QUtility", "CreateFile " + fileName, e);
			return false;
		}
	}

	/**
	 * Copies the asset into the file; false when the asset cannot be read or the file written.
	 */
	public static boolean copyFileFromAssets(Context context, String assetName, File file) {
		try {
			InputStream in = context.getAssets().open(assetName);
			// FileOutputStream truncates the file, so any earlier contents are replaced by the
			// asset.
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			// Copies in 8192-byte chunks until read reports no more bytes.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			return true;
		} catch (IOException e) {
			Log.e("QUtility", "copyFileFromAssets " + assetName, e);
			return false;
		}
	}
}
