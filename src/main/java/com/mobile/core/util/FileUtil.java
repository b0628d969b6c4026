/*
 * File helpers that create parent directories before writing, read whole streams into UTF-8
 * strings and copy assets to disk. Every stream copy goes through write, which moves 8 KB chunks
 * and closes both streams in its finally. IO failures are printed and turned into null or false
 * instead of being thrown.
 */
package com.mobile.core.util;

import android.content.Context;

import com.renvivik.framework.util.Tools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件与assets读写
 */
public class FileUtil {

	/**
	 * 取文件，并建好其所在目录
	 */
	public static File getFile(String path) {
		File file = new File(path);
		// A bare file name has no parent, so no directory is created.
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		return file;
	}

	public static boolean exists(String path) {
		return new File(path).exists();
	}

	public static boolean delete(String path) {
		return Tools.fileDel(path);
	}

	public static boolean renameTo(String from, String to) {
		// Target directories are created first; renameTo reports failure as false.
		return new File(from).renameTo(getFile(to));
	}

	/**
	 * 读取asset的全部内容（UTF-8，换行原样保留）
	 */
	public static String readFileAssets2String(Context context, String assetName) {
		try {
			// The whole asset is held in memory before decoding.
			return new String(read(context.getAssets().open(assetName)), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String file2String(File file) {
		try {
			return new String(read(new FileInputStream(file)), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void string2File(String content, String path) {
		try {
			copy(new ByteArrayInputStream(content.getBytes("UTF-8")), getFile(path));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * assets根目录下第一个以suffix结尾的文件名
	 */
	public static String getSqliteName(Context context, String suffix) {
		try {
			// Lists only the root of assets, in the order the asset manager returns, and matches
			// on the name suffix only.
			for (String name : context.getAssets().list("")) {
				if (name.endsWith(suffix)) {
					return name;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 复制asset到destPath
	 */
	public static boolean readFileAssets(Context context, String assetName, String destPath) {
		try {
			copy(context.getAssets().open(assetName), getFile(destPath));
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		write(in, out);
		return out.toByteArray();
	}

	private static void copy(InputStream in, File file) throws IOException {
		FileOutputStream out;
		try {
			// If the output cannot be opened, the input is closed here, because write, which would
			// close it, is never reached.
			out = new FileOutputStream(file);
		} catch (IOException e) {
			in.close();
			throw e;
		}
		write(in, out);
	}

	private static void write(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
		} finally {
			// Both streams are closed here, so callers must not reuse them.
			in.close();
			out.close();
		}
	}
}
