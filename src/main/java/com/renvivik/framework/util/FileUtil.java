/*
 * File-system helpers: create a file along with its parent folders, test or delete a path, derive
 * a name from a URL-like path, and copy a stream into a file. inputToFile builds on createFile and
 * is what HttpUtil uses to save downloads.
 */
package com.renvivik.framework.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

  /**
   * Creation errors are only printed; the File is returned even when nothing was created, so
   * callers must not assume it exists.
   */
  public File createFile(String path, String fileName) {
    File file = new File(path, fileName);
    try {
      if (!file.getParentFile().exists()) {
        file.getParentFile().mkdirs();
      }
      if (!file.exists()) {
        file.createNewFile();
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    return file;
  }

  public boolean isFileExist(String path) {
    File file = new File(path);
    return file.exists();
  }

  public static boolean delFile(String path) {
    boolean deleted = false;
    File file = new File(path);
    if (!file.exists()) {
      deleted = false;
    } else {
      deleted = file.delete();
    }
    return deleted;
  }

  public static String getFileName(String path) {
    if (path == null || "".equals(path)) {
      path = "";
    } else {
      int indexOf = path.lastIndexOf("/") + 1;
      if (indexOf != 0) {
        String name = path.substring(indexOf);
        if (name.contains("?")) {
          name = name.replace("?", "_");
        }
        path = name.trim();
      }
    }
    return path;
  }

  /**
   * Existing content is overwritten. The input is read to its end but not closed here; the caller
   * owns it. On an IOException the partial file is deleted and null is returned.
   */
  public File inputToFile(String path, String fileName, InputStream input) {
    File file = null;
    OutputStream output = null;
    try {
      file = createFile(path, fileName);
      output = new FileOutputStream(file);
      byte[] buffer = new byte[1024];
      while (true) {
        int readLength = input.read(buffer);
        if (readLength == -1)
          break;
        output.write(buffer, 0, readLength);
      }
      output.flush();
    } catch (IOException e) {
      e.printStackTrace();
      if (file != null) {
        file.delete();
      }
      file = null;
    } finally {
      if (output != null) {
        try {
          output.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return file;
  }

}
