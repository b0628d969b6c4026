/*
 * Declares two unzip operations that report through an IDataEvent<String> callback, each tagged
 * with a Command annotation naming ZipUtil4GBK.
 */
package com.renvivik.mobile.cityguide.ui.entity;

import com.mobile.core.common.Command;
import com.mobile.core.event.IDataEvent;

public interface IZip4Thread {
    @Command(clazz = ZipUtil4GBK.class)
    void unZip(IDataEvent<String> event, String unZipName, String filePath);

    @Command(clazz = ZipUtil4GBK.class)
    void unZip(IDataEvent<String> event, String unZipName, String filePath, String needsSaveDirName);
}
