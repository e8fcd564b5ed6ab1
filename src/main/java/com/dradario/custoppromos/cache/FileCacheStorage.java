/*
 * Keeps named files in the app's cache directory. Reads and writes are synchronized on the
 * instance, and failures yield null or false rather than exceptions.
 */
package com.dradario.custoppromos.cache;

import android.content.Context;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

public final class FileCacheStorage implements CacheStorage {
	private Context context;

	public FileCacheStorage(Context context) {
		this.context = context;
	}

	/**
	 * Returns null when the file is absent or can't be opened; the caller owns and must close the
	 * returned stream.
	 */
	@Override public synchronized InputStream open(String fileName) {
		InputStream is = null;
		if (exists(fileName)) {
			try {
				is = new FileInputStream(new File(context.getCacheDir(), fileName));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		return is;
	}

	@Override public synchronized boolean write(String fileName, String data) {
		boolean success = false;
		try {
			File file = new File(context.getCacheDir(), fileName);
			if (!file.exists()) {
				file.createNewFile();
			}

			// FileWriter without append replaces any earlier content of the file.
			BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(file));
			bufferedWriter.write(data);
			bufferedWriter.close();

			success = true;
		} catch (IOException ignored) {
		}
		// False means an IOException occurred at some step; the file may then be partly written.
		return success;
	}

	/**
	 * Not synchronized, so the answer reflects only the moment of the call.
	 */
	@Override public boolean exists(String fileName) {
		File file = new File(context.getCacheDir(), fileName);
		return file.exists();
	}
}
