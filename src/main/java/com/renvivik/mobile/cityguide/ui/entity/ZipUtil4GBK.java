package com.renvivik.mobile.cityguide.ui.entity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;

/**
 * 基于GBK字符集，解压zip包的code
 */
public class ZipUtil4GBK {

    /**
     * 基于GBK字符集，解压zip包的code
     * 
     * @param needsSaveDirName zip文件中要保留的目录,如果该值为null或空,那将保留所有目录
     */
    public String unZip(String unZipfileName, String filePath, String needsSaveDirName) throws Exception {
        Enumeration<ZipArchiveEntry> e;
        ZipArchiveEntry zipEnt;
        FileOutputStream fileOut;
        File file;
        BufferedInputStream bi;
        byte[] buf = new byte[8096];
        int readedBytes;
        // Entry names are decoded as GBK, so archives whose names use that encoding extract with
        // the right file names.
        ZipFile zf = new ZipFile(unZipfileName, "GBK");

        boolean isSave = false;
        String tempDirName;
        int dirIndex;
        String name = "";
        String prefix = String.valueOf(filePath);
        // baseDir is filePath up to its last slash. "/sdcard/city/" gives "/sdcard/city/", while
        // "/sdcard/city" gives "/sdcard/", so entries land beside it as "/sdcard/city" + name.
        int lastSep = Math.max(prefix.lastIndexOf('/'), prefix.lastIndexOf(File.separatorChar));
        File baseDir = new File(lastSep >= 0 ? prefix.substring(0, lastSep + 1) : "");
        e = zf.getEntries();
        while (e.hasMoreElements()) {
            zipEnt = e.nextElement();
            // Backslashes become slashes so needsSaveDirName matching and output paths also work
            // for archives built with Windows separators.
            tempDirName = zipEnt.getName().replaceAll("\\\\", "/");
            if ((null != needsSaveDirName) && (needsSaveDirName.length() > 0)) {
                // Once one entry contains needsSaveDirName, isSave stays true for the rest;
                // entries before that one are skipped.
                if (false == isSave) {
                    if (tempDirName.indexOf(needsSaveDirName) >= 0) {
                        isSave = true;
                    }
                }
                if (!isSave) {
                    continue;
                }
                dirIndex = tempDirName.indexOf(needsSaveDirName);
                if (dirIndex < 0) {
                    continue;
                }
                // Everything before the first occurrence is dropped: "data/maps/a.png" with
                // "maps/" becomes "maps/a.png".
                tempDirName = tempDirName.substring(dirIndex, tempDirName.length());
            }

            // filePath is joined without a separator, so it should end with one.
            name = filePath + tempDirName;
            file = new File(name);
            // Entries whose canonical path leaves baseDir, e.g. through "../", are skipped without
            // error.
            if (!isInside(baseDir, file)) {
                continue;
            }
            if (zipEnt.isDirectory()) {
                file.mkdirs();
            } else {
                File parent = file.getParentFile();
                if (!parent.exists()) {
                    parent.mkdirs();
                }
                fileOut = new FileOutputStream(file);
                bi = new BufferedInputStream(zf.getInputStream(zipEnt));
                try {
                    while (true) {
                        readedBytes = bi.read(buf);
                        if (readedBytes <= 0) {
                            break;
                        }
                        fileOut.write(buf, 0, readedBytes);
                    }
                } finally {
                    bi.close();
                    fileOut.close();
                }
            }
        }
        zf.close();
        // Returns the output path built for the last entry reached, or "" when no entry got that
        // far.
        return name;
    }

    /**
     * 基于GBK字符集，解压zip包的code
     */
    public String unZip(String unZipName, String filePath) throws Exception {
        return this.unZip(unZipName, filePath, null);
    }

    private static boolean isInside(File baseDir, File target) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        // The trailing separator keeps "/a/bc" from matching a base of "/a/b".
        String baseWithSep = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.equals(basePath) || targetPath.startsWith(baseWithSep);
    }

}
