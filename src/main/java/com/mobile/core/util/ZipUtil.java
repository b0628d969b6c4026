/*
 * Extracts a zip file's entries into a directory, optionally only from a named entry onward, and
 * returns the path of the last entry handled. The two-argument overload passes a null filter. Each
 * target path is checked through canonical paths against the base directory before anything is
 * written, and both streams are closed in finally blocks.
 */
package com.mobile.core.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {

	/**
	 * 解压文件到指定目录
	 * 
	 * @param unZipfileName
	 *            需要解压的文件
	 * @param savedPath
	 *            需要解压保存的目录
	 * @return 最后一个解压出的条目路径
	 * @throws Exception
	 *             异常
	 */
	public static String unZip(String unZipfileName, String savedPath)
			throws Exception {
		return unZip(unZipfileName, savedPath, null);
	}

	
	/**
	 * 解压文件到指定目录
	 * @param unZipfileName 需要解压的文件
	 * @param savedPath 需要解压保存的目录
	 * @param dirName  zip包里需要解压的目录名
	 * @return 最后一个解压出的条目路径
	 * @throws Exception
	 */
	public static String unZip(String unZipfileName, String savedPath,String dirName)
			throws Exception {
		// One buffer is reused for every entry.
		byte[] buf = new byte[8096];
		ZipInputStream zipIn = new ZipInputStream(new BufferedInputStream(
				new FileInputStream(unZipfileName)));
		String name = "";
		int readedBytes;
		boolean isSave = false;
		ZipEntry zipEntry;
		// An empty savedPath means the current directory.
		File baseDir = new File(savedPath.length() > 0 ? savedPath : ".");
		try {
			while ((zipEntry = zipIn.getNextEntry()) != null) {
				String entryName = zipEntry.getName();
				// Extraction starts at the first entry whose name equals dirName exactly, then
				// keeps only entries containing dirName, cut to start there, so "pkg/dist/a.txt"
				// with "dist/" becomes "dist/a.txt".
				if (dirName!=null && dirName.length()>0) {
					if (!isSave && entryName.equals(dirName)) {
						isSave = true;
					}

					if (!isSave)
						continue;
					if (entryName.indexOf(dirName) < 0)
						continue;
					entryName = entryName.substring(entryName.indexOf(dirName),entryName.length());
				}

				File file = new File(baseDir, entryName);
				name = file.getPath();
				// A name that resolves outside baseDir, for example through "..", aborts the whole
				// run; files already written stay on disk.
				if (!isInside(baseDir, file)) {
					throw new IOException("Zip entry is outside of the target directory: " + zipEntry.getName());
				}
				if (zipEntry.isDirectory()) {
					file.mkdirs();
					zipIn.closeEntry();
				} else {
					// Parents are created because a file entry may come without its directory
					// entry.
					File parent = file.getParentFile();
					if (!parent.exists()) {
						parent.mkdirs();
					}
					FileOutputStream fileOut = new FileOutputStream(file);
					try {
						while ((readedBytes = zipIn.read(buf)) > 0) {
							fileOut.write(buf, 0, readedBytes);
						}
					} finally {
						fileOut.close();
					}
					zipIn.closeEntry();
				}
			}
		} finally {
			zipIn.close();
		}

		// Returns "" if no entry was handled; the last entry may be a directory.
		return name;
	}

	private static boolean isInside(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		// The separator is appended so that a sibling such as "/out2" does not pass as inside
		// "/out".
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return filePath.equals(basePath) || filePath.startsWith(prefix);
	}
}
