/*
 * Draws each city download entry as a row with icon, name, status icon and optional progress, and
 * turns row taps into download or install actions through an IDowloadBinding. Rows are reused
 * through a ViewHolder kept in the view's tag, so every visible field and listener is reset on
 * each bind. initPinYinTitle and initLongClickEvent are empty hooks. Both title views are hidden
 * before the first runs, so a subclass can show them per row.
 */
package com.renvivik.mobile.cityguide.ui.adapter.download;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renvivik.framework.util.Tools;
import com.renvivik.mobile.cityguide.entity.CityNetData;
import com.renvivik.mobile.cityguide.entity.TempContent;
import com.renvivik.mobile.cityguide.guiyang33.R;
import com.renvivik.mobile.cityguide.ui.action.impl.CityListAction;
import com.renvivik.mobile.cityguide.ui.activity.common.IDowloadBinding;
import com.renvivik.mobile.cityguide.ui.entity.CityDownloadInfo;
import com.mobile.core.entity.FileInfo;
import com.mobile.core.image.ImageDownloader;
import com.mobile.core.util.AppUtil;

public class CityListViewAdapter extends BaseCityListViewAdapter{

	protected Context context;
	protected IDowloadBinding dowloadBinding;

	public CityListViewAdapter(IDowloadBinding dowloadBinding) {
		this.context=dowloadBinding.getContext();
		this.dowloadBinding=dowloadBinding;
		mInflater = LayoutInflater.from(context);
		// City icons are cached under the current city's download/city folder.
		String path = TempContent.APP_FILE + TempContent.getCityId().toString() + "/download/city/";
		imageDownloader = new ImageDownloader(context, path);
	}

	private LayoutInflater mInflater;
    private	ImageDownloader imageDownloader;
	
	protected void initLongClickEvent(final int position,final ViewHolder holder,final CityDownloadInfo cityDownloadInfo) {
		
	}
	
	/**
	 * Maps a download state to its status icon; states without a case, such as UNZIP or
	 * DOWNLOAD_NEW, get the plain download icon.
	 */
	private int getDownImg(int status) {
		int downImg = 0;

		switch (status) {
		case DownloadStatus.download_pause:// 下载中
			downImg = R.drawable.download_pause;

			break;
		case DownloadStatus.done:// 下载完毕
			downImg = R.drawable.done;

			break;
		case DownloadStatus.download:// 开始下载
			downImg = R.drawable.download;
			break;

		case DownloadStatus.download_retry:// 重新下载
			downImg = R.drawable.download_retry;
			break;

		case DownloadStatus.download_install:// 开始安装
			downImg = R.drawable.download_install;
			break;
		default:
			downImg = R.drawable.download;
			break;
		}

		return downImg;
	}
	
	
	protected void initPinYinTitle(final int position,ViewHolder holder,final CityDownloadInfo cityDownloadInfo) {
		
	}
	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder newHolder;
		final CityDownloadInfo cityDownloadInfo = getDownloadInfos().get(position);
		final FileInfo fileInfo = cityDownloadInfo.getFileInfo();
		int cityId = cityDownloadInfo.getCityId();
		// Each entry's city id must be present in allCitys, since the icon and name are read from
		// that data.
		CityNetData cityData = CityListAction.allCitys.get(cityId);

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.more_city_item, null);
			newHolder = new ViewHolder();
			newHolder.ivCity = (ImageView) convertView.findViewById(R.id.ivCity);
			newHolder.ivDownload = (ImageView) convertView.findViewById(R.id.ivDownload);
			newHolder.tvCity = (TextView) convertView.findViewById(R.id.tvCity);
			newHolder.tvTitel = (TextView) convertView.findViewById(R.id.tvItem3Title);
			newHolder.tvTitel2 = (TextView) convertView.findViewById(R.id.tvItem3Title2);
			newHolder.tvRate = (TextView) convertView.findViewById(R.id.tvRate);
			newHolder.tvNoti = (TextView) convertView.findViewById(R.id.tvNoti);
			newHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar1);
			convertView.setTag(newHolder);
		} else {
			newHolder = (ViewHolder) convertView.getTag();
		}

		imageDownloader.downloadAsync(cityData.getIcon(), newHolder.ivCity);

		newHolder.tvTitel.setVisibility(View.GONE);
		newHolder.tvTitel2.setVisibility(View.GONE);
		
		initPinYinTitle(position,newHolder,cityDownloadInfo);

		newHolder.tvCity.setPadding(0, 0, 0, 0);
		
		newHolder.tvCity.setText(cityData.getName().toString());
		newHolder.ivDownload.setImageResource(getDownImg(fileInfo.getState()));
		newHolder.progressBar.setProgress(fileInfo.getRatio());
		newHolder.progressBar.setVisibility(View.GONE);
		newHolder.tvRate.setText(fileInfo.getRatio() + "%");
		newHolder.tvRate.setVisibility(View.GONE);
		newHolder.tvNoti.setVisibility(View.GONE);

		// Progress shows for a partial ratio or a running download. For example, ratio 40 shows
		// it, while ratio 100 in the install state hides it. While shown, the name gets 20 pixels
		// of bottom padding to make room.
		if ((fileInfo.getRatio() > 0 && fileInfo.getRatio() < 100) || fileInfo.getState() == DownloadStatus.download_pause) {
			newHolder.progressBar.setVisibility(View.VISIBLE);
			newHolder.tvRate.setVisibility(View.VISIBLE);
			newHolder.tvCity.setPadding(0, 0, 0, 20);
		}
		
		// Returning false leaves the long press unconsumed, so the click listener below may also
		// fire when the finger lifts.
		convertView.setOnLongClickListener( new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View view) {
				initLongClickEvent(position,newHolder,cityDownloadInfo);
			    return false;			
			}
		});
		
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Without a network the toast is shown and control falls through, but the state is
				// still download or retry, so neither branch below acts.
				if (fileInfo.getState() == DownloadStatus.download || fileInfo.getState() == DownloadStatus.download_retry) {
					if(AppUtil.checkNetWork()){
					dowloadBinding.doDownload(cityDownloadInfo);
					return;
					}else{
						Toast.makeText(context,  R.string.nonet, Toast.LENGTH_SHORT).show();
					}
				}
				if (fileInfo.getState() == DownloadStatus.download_install) {
					// The installer intent is built from the downloaded file's directory plus its
					// file name.
					context.startActivity(Tools.setupApp(fileInfo.getDir() + fileInfo.getFileName()));
				} else if (fileInfo.getState() == DownloadStatus.download_pause) {
					// For a running download the entry is passed to doDownload again, and the
					// binding decides what happens.
					dowloadBinding.doDownload(cityDownloadInfo);
				}
			}
		});
		return convertView;
	}
	
	/**
	 * Caches a row's child views; it is stored as the row's tag when the row is first inflated.
	 */
	public class ViewHolder {
		ImageView ivCity, ivDownload;
		ProgressBar progressBar;
		TextView tvCity, tvTitel, tvRate, tvNoti;
		public TextView tvTitel2;
	}


}
