/*
 * Adapts Observer so each notification, whatever its source or argument, calls saveFileInfo with
 * the FileInfo given to the constructor.
 */
package com.mobile.core.entity;

import java.util.Observable;
import java.util.Observer;

public abstract class FileInfoObserver implements Observer{

	
	private FileInfo fileInfo;
	
	
	public FileInfoObserver(FileInfo fileInfo){
		this.fileInfo = fileInfo;
	}
	
	@Override
	public void update(Observable observable, Object arg1) {
		saveFileInfo(fileInfo);
	}

	public abstract void saveFileInfo(FileInfo fileInfo);
	
}
