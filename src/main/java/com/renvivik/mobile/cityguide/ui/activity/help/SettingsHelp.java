/*
 * Holds settings-screen download state in one lazily created shared instance and maps FileInfo
 * states to icons and status text. Callers fill listFileInfo, call initRation to take a snapshot
 * of partly downloaded items, then poll getCountRation. That method sums downloaded and total
 * sizes, sets isRun and sizeStr, and returns the overall percent; getSizeStr and getIsRun read
 * what the last poll set.
 */
package com.renvivik.mobile.cityguide.ui.activity.help;

import android.annotation.SuppressLint;

import com.renvivik.mobile.cityguide.ui.activity.R;
import com.mobile.core.entity.FileInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 设置中资源相关信息类
 */
public class SettingsHelp {

	/**
	 * 创建一个SettingsHelp
	 */
	public static SettingsHelp settingHelp;
	/**
	 * 资源相关文件集合
	 */
	private List<FileInfo> listFileInfo = new ArrayList<FileInfo>();
	/**
	 * 下载项集合
	 */
	private HashMap<Integer, FileInfo> downloadItem;
	/**
	 * 下载进度显示
	 */
	private String sizeStr;
	/**
	 * 是否有正在下载的项
	 */
	private boolean isRun = false;

	/**
	 * Created on the first call; after that every caller shares this one instance and its list.
	 */
	public static SettingsHelp getInstance() {
		if (settingHelp == null) {
			settingHelp = new SettingsHelp();
		}
		return settingHelp;
	}

	/**
	 * 判断当前状态所对应显示的图片
	 * 
	 * @param state
	 * @return
	 */
	public int getDownImg(int state) {
		int img = R.drawable.download;
		// States -1, 3, 5 and 9 pick the retry, done, pause and pause icons. Any other state,
		// including 1, 7 or 8, shows the plain download icon.
		switch (state) {
		case -1:
			img = R.drawable.download_retry;
			break;
		case 3:
			img = R.drawable.done;
			break;
		case 5:
			img = R.drawable.download_pause;
			break;
		case 9:
			img = R.drawable.download_pause;
			break;
		default:
			break;

		}
		return img;
	}

	/**
	 * 显示状态信息
	 */
	public String getPrompt(int state, FileInfo fileInfo) {
		String str = "检查更新中";
		// Unknown states fall back to the same checking text as state 6, and state 9 shows
		// progress built by getUpdateTxt.
		switch (state) {
		case -1:
			str = "下载中断";
			break;
		case 1:
			str = "下载中断";
			break;
		case 3:
			str = "更新于" + fileInfo.getUpdateTime();
			break;
		case 4:
			str = "解压中,请稍候";
			break;
		case 5:
			str = "正在开始下载";
			break;
		case 6:
			str = "检查更新中";
			break;
		case 7:
			str = "尚未下载";
			break;
		case 8:
			str = "有可用更新";	
			break;
		case 9:
			str=getUpdateTxt(fileInfo);
			break;
		default:
			break;
		}
		return str;
	}

	/**
	 *	下载信息
	 * @param fileInfo
	 * @return
	 */
	private String getUpdateTxt(FileInfo fileInfo){
		String str="";	
		// Without ratio or length the text stays empty. Example: length "2097152" at ratio 25
		// gives 524288 loaded, shown as 512K of 2M.
		if(fileInfo.getRatio() != null && fileInfo.getLength()!=null){
			double total = Double.parseDouble(fileInfo.getLength());
			double loadSize = total * fileInfo.getRatio() / 100d;
			str = "已下载" + sizeToStr(loadSize) + ",共" + sizeToStr(total);
			// A positive totalSize replaces the byte text with photoId out of totalSize items.
			if (fileInfo.getTotalSize() > 0) {
				str = "已下载" + fileInfo.getPhotoId() + "张, 共"
						+ fileInfo.getTotalSize() + "张";
			}
		}	
		return str;
	}

	private String sizeToStr(double count) {
		DecimalFormat numFormart = new DecimalFormat("#.##");
		int size = 1024;
		String unit = "K";
		// Switches to megabytes only above 1024 K, so exactly 1048576 prints as 1024K. The #.##
		// pattern keeps at most two decimals and drops trailing zeros.
		if (count / 1024 > 1024) {
			size = 1024 * 1024;
			unit = "M";
		}
		return numFormart.format(count / size) + unit;
	}

	public void initListFileInfo() {
		listFileInfo.clear();
	}

	public void addListFileInfo(final FileInfo fileInfo) {
		listFileInfo.add(fileInfo);
	}

	public List<FileInfo> getListFileInfo() {
		return listFileInfo;
	}

	public String getSizeStr() {
		return sizeStr;
	}
	public boolean getIsRun(){
		return isRun;
	}
	/**
	 * 计算下载进度
	 * 
	 * @return
	 */
	public int getCountRation() {
		double finishedSize = 0d;
		int countRun = 0;
		double countSize = 0d, totalSize = 0d;
		for (int i = 0; i < listFileInfo.size(); i++) {
			FileInfo fileInfo = listFileInfo.get(i);
			if (fileInfo.getState() == 9) {
				countRun++;
			}
			// Items in progress add their downloaded share and full length. Items at 100 instead
			// add getFinishedSize, which reads downloadItem, so initRation must run before any
			// item reaches 100.
			if (fileInfo.getRatio() > 0 && fileInfo.getRatio() < 100) {
				countSize = countSize
						+ getUpdateSize(fileInfo.getRatio().intValue(),
								fileInfo.getLength());
				totalSize = totalSize + Double.parseDouble(fileInfo.getLength());
			} else if (fileInfo.getRatio() == 100) {
				finishedSize = getFinishedSize();
				countSize = countSize + finishedSize;
				totalSize = totalSize + finishedSize;
			}
		}
		// Example: one item of length 1000 at ratio 40 gives 400/1000, which is 40. With an empty
		// list both sums are 0, and the NaN result casts to 0.
		int countRatio = (int) (countSize / totalSize * 100);
		sizeStr = "正在下载 " + sizeToStr(countSize) + "/" + sizeToStr(totalSize);
		if (countRun > 0) {
			isRun = true;
		} else {
			isRun = false;
		}
		return countRatio;
	}

	@SuppressLint("UseSparseArrays")
	public void initRation() {
		isRun = false;
		// Keys are list positions, so the snapshot is tied to the order of listFileInfo at the
		// time of this call.
		downloadItem = new HashMap<Integer, FileInfo>();
		for (int i = 0; i < listFileInfo.size(); i++) {
			FileInfo fileInfo = listFileInfo.get(i);
			if (fileInfo.getState() == 9) {
				isRun = true;
			}
			if (fileInfo.getRatio() > 0 && fileInfo.getRatio() < 100) {
				downloadItem.put(i, fileInfo);
			}
		}
	}

	private double getUpdateSize(int countRatio, String length) {
		double total = Double.parseDouble(length);
		double size = total * countRatio / 100d;
		return size;
	}

	private double getFinishedSize() {
		double finishedSize = 0;
		int count = 0;
		double completeSize = 0d;
		// The snapshot holds the same FileInfo objects, so the ratios read here are current. The
		// sum of lengths now at 100 is returned only while some snapshot item is still in
		// progress; otherwise 0 is returned.
		for (int i : downloadItem.keySet()) {
			if (downloadItem.get(i) != null) {
				if (downloadItem.get(i).getRatio() > 0
						&& downloadItem.get(i).getRatio() < 100) {
					count++;
				} else if (downloadItem.get(i).getRatio() == 100) {
					completeSize += Double.parseDouble(downloadItem.get(i)
							.getLength());
				}
			}
		}
		if (count > 0) {
			finishedSize = completeSize;
		}
		return finishedSize;
	}
}
