/*
 * Holds the state of one downloadable file, such as its address, name, directory, version numbers,
 * size and progress ratio. As an Observable, it notifies observers only when the ratio changes;
 * every other setter just stores its value. Instances are built from an IData payload by parsing
 * its string as JSON onto a blank object, so JSON keys have to match the property names.
 */
package com.mobile.core.entity;

import java.util.Observable;

public class FileInfo extends Observable {

	
	private String length;

	public Integer getPhotoId() {
		return photoId;
	}

	public void setPhotoId(Integer photoId) {
		this.photoId = photoId;
	}
	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public Integer getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(Integer totalSize) {
		this.totalSize = totalSize;
	}

	public Integer getOldVersion() {
		return oldVersion;
	}

	
	private Integer photoId = 0;
	
	public void setOldVersion(Integer oldVersion) {
		this.oldVersion = oldVersion;
	}

	public Integer getErrVersion() {
		return errVersion;
	}

	public void setErrVersion(Integer errVersion) {
		this.errVersion = errVersion;
	}

	private String dir;

	public String getDir() {
		return dir;
	}

	public void setDir(String dir) {
		this.dir = dir;
	}
	
	private String url;
	private String fileName;
	/**
	 * Numeric fields start at 0 rather than null, so a key absent from the parsed JSON leaves 0 in
	 * place.
	 */
	private Integer ratio = 0;
	private Integer version = 0;


	private Integer oldVersion = 0;
	private Integer errVersion = 0;
	private Integer totalSize = 0;
	private Integer state = 0;
	private String updateTime;

	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}

	/**
	 * Copies the JSON entries of data.getString() onto a fresh instance; on malformed JSON toBean
	 * only prints the stack trace, and the instance keeps its defaults.
	 */
	public static FileInfo newInstance(IData data) {
		FileInfo fileInfo = new FileInfo();
		JsonUtil.toBean(data.getString(), fileInfo);
		return fileInfo;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public Integer getRatio() {
		return ratio;
	}

	public void setRatio(Integer ratio) {
		this.ratio = ratio;
		// setChanged must come first: notifyObservers does nothing unless the changed flag is set,
		// and it clears the flag afterwards.
		this.setChanged();
		this.notifyObservers();
	}

	public Integer getVersion() {
		return version;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

}
