/*
 * Shows Itinerary entries, inflating a new itinerary_list_item row on every getView call. Each row
 * starts an asynchronous photo download into its image view and fills the two-line title, publish
 * time and comment count. It also marks saved itineraries with the fav icon. One ImageDownloader
 * is created per adapter and shared by all rows. loadBitMap is a separate helper that decodes a
 * local file and is not called by getView.
 */
package com.renvivik.mobile.cityguide.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvivik.mobile.cityguide.guiyang33.R;
import com.renvivik.mobile.cityguide.ui.action.impl.ItineraryHistoryAction;
import com.renvivik.mobile.cityguide.ui.activity.help.ImageUtil;
import com.renvivik.mobile.cityguide.vo.Itinerary;
import com.mobile.core.entity.StaticContent;
import com.mobile.core.image.ImageDownloader;

import java.util.ArrayList;
import java.util.List;

public class ItineraryListItemAdapter extends BaseAdapter {
	private Context mContext = null;
	List<Itinerary> list = new ArrayList<Itinerary>();
	ItineraryHistoryAction itineraryHistoryAction = ItineraryHistoryAction.getInstance();
	private ImageDownloader downloader;
	public ItineraryListItemAdapter(Context mContext,List<Itinerary> list) {
		this.list = list;
		this.mContext = mContext;
		// The downloader is built once per adapter from StaticContent.CONTEXT and ImageUtil's
		// photo path head, not from the context passed in.
		downloader = new ImageDownloader(StaticContent.CONTEXT,ImageUtil.getPhotoPathHead());
	}
 
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
 
		View view = LayoutInflater.from(mContext).inflate(R.layout.itinerary_list_item, null);
		Itinerary itinerary = list.get(position);
		ImageView listImg = (ImageView) view.findViewById(R.id.imageType);
 
		// The URL comes from the itinerary's picture id; the call returns at once and the image
		// appears once the download completes.
		downloader.downloadAsync(ImageUtil.getPhotoDownUrl(itinerary.getPicId()), listImg);
		ImageView imageFav = (ImageView) view.findViewById(R.id.imageFav);
		TextView tvTitle = (TextView) view.findViewById(R.id.title);
		TextView tvDate = (TextView) view.findViewById(R.id.date);
		TextView tvTotal = (TextView) view.findViewById(R.id.total);
		tvTitle.setLines(2);
		tvTitle.setText(itinerary.getTitle());
		// Shows the publish time's toString form, with no formatting applied here.
		tvDate.setText(itinerary.getPublishTime().toString());
		tvTotal.setText(itinerary.getCommentCount() + "条评论");
		if(itinerary.getSaved()){
			imageFav.setImageResource(R.drawable.fav);
		}
		
		return view;
	}
	
	/**
	 * Decodes the file with default options; BitmapFactory.decodeFile returns null when the file
	 * cannot be decoded.
	 */
	public Bitmap loadBitMap(String path) {

		return BitmapFactory.decodeFile(path, null);
	}

}
