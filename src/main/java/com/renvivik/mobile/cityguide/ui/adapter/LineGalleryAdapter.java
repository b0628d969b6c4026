/*
 * Feeds a gallery that walks through a travel line as a row of panels: a start panel, then one
 * panel per spot or day header, then an end panel. convertView builds each panel once, and
 * convertViews caches it, so the favourite listener can repaint the start and end icons in place.
 * The saved flag of TempContent.sourceIndex is the shared state: both panels read it when built,
 * and onClickListener flips it while asking PoiHistoryAction to add or drop the favourite.
 */
package com.renvivik.mobile.cityguide.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvivik.mobile.cityguide.dao.IOfflineDaoHolder;
import com.renvivik.mobile.cityguide.entity.TempContent;
import com.renvivik.mobile.cityguide.guiyang33.R;
import com.renvivik.mobile.cityguide.ui.MyGallery;
import com.renvivik.mobile.cityguide.ui.Plugin;
import com.renvivik.mobile.cityguide.ui.action.impl.PoiHistoryAction;
import com.renvivik.mobile.cityguide.ui.activity.help.ImageUtil;
import com.renvivik.mobile.cityguide.ui.service.LocateSer;
import com.renvivik.mobile.cityguide.vo.Spot;
import com.mobile.core.entity.StaticContent;
import com.mobile.core.event.IDataEvent;
import com.mobile.core.image.ImageDownloader;
import com.mobile.core.util.StrUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class LineGalleryAdapter extends BaseAdapter {
	private Context mContext;
	private List<Spot> spots;
	private MyGallery myGallery;
	private LayoutInflater inflater;
	private ImageDownloader downloader;
	final IOfflineDaoHolder daoHolder = Plugin.getOfflineDaoHolder();
	PoiHistoryAction poiHistoryAction = PoiHistoryAction.getInstance();
	
	
	//地点收藏
		View.OnClickListener onClickListener = new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Saving logs which button fired as a save_line event. The tag is "left" on the
				// start panel and "right" on the end panel. It then sets the flag, repaints the
				// icons and stores the favourite; the callback is empty, so the icons change
				// whatever the stored outcome.
				if(!TempContent.sourceIndex.isSaved()){
					Map<String,String> data = new HashMap<String,String>();
			        data.put("button", v.getTag().toString());
			        MobclickAgent.onEvent(mContext, "save_line", data);
			        
					TempContent.sourceIndex.setSaved(true);
					((ImageView)convertViews.get(0).findViewById(R.id.ivFav)).setImageResource(R.drawable.diy_faved);
					// Position 0 is always cached by the constructor, but the end panel at
					// spots.size()+1 exists only after the gallery has asked for it.
					if(convertViews.get(spots.size()+1) != null)
						((ImageView)convertViews.get(spots.size()+1).findViewById(R.id.ivFavEnd)).setImageResource(R.drawable.diy_faved);
					poiHistoryAction.favSourceIndex(new IDataEvent<Boolean>(){
						@Override
						public void onProcessFinish(int what,Boolean result) {}

					},TempContent.sourceIndex);
					
					
				}
				else{
					
		
					((ImageView)convertViews.get(0).findViewById(R.id.ivFav)).setImageResource(R.drawable.diy_favadd);
					// Unsaving mirrors the save branch but logs no analytics event.
					if(convertViews.get(spots.size()+1) != null)
						((ImageView)convertViews.get(spots.size()+1).findViewById(R.id.ivFavEnd)).setImageResource(R.drawable.diy_favadd);
					TempContent.sourceIndex.setSaved(false);
					
					poiHistoryAction.noFavSourceIndex(new IDataEvent<Boolean>(){
						@Override
						public void onProcessFinish(int what,Boolean result) {}

					},TempContent.sourceIndex);
					
				}
			}};
	
	/**
	 * Built panels keyed by gallery position; entries are never removed, so each position is
	 * inflated at most once.
	 */
	@SuppressLint("UseSparseArrays") HashMap<Integer,View> convertViews = new HashMap<Integer,View>();
	
	/**
	 * The start panel is built before anything else so position 0 is always in convertViews; spots
	 * must be non-empty because that panel reads the last spot's day.
	 */
	public LineGalleryAdapter(Context context,List<Spot> spots,MyGallery gallery){
		
		this.mContext = context;
		this.spots = spots;
		this.myGallery = gallery;
		this.inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		convertViews.put(0, this.convertView(0));
		
		TempContent.sourceIndex.setSaved(PoiHistoryAction.getInstance().getFavState(TempContent.sourceIndex));
		
		this.downloader = new ImageDownloader(StaticContent.CONTEXT,ImageUtil.getPhotoPathHead());
	}

	/**
	 * Position 0 gives the start panel, 1 to spots.size() show spots.get(position-1), and
	 * spots.size()+1 gives the end panel; any other position returns null. With three spots,
	 * positions 0 to 4 match getCount of 5.
	 */
	public View convertView(int position) {
		
		View convertView = null;
		if(position == 0){
			convertView = inflater.inflate(R.layout.line_start,null);
		
			TextView ivStart = (TextView)convertView.findViewById(R.id.ivStart);
			ImageView ivFav = (ImageView)convertView.findViewById(R.id.ivFav);
			ImageView ivDir = (ImageView)convertView.findViewById(R.id.ivDir);
			
			// The last spot's day is the trip length; more than one day switches to the multi-day
			// start background.
			int day = spots.get(spots.size()-1).getDay();
			if (day>1) {
				ivStart.setBackgroundResource(R.drawable.diy_start_1);
			}
			
			ivFav.setTag("left");
			if(TempContent.sourceIndex.isSaved())
				ivFav.setImageResource(R.drawable.diy_faved);
			else
				ivFav.setImageResource(R.drawable.diy_favadd);
			
			
			ivStart.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// Moves the gallery to the first spot panel before handing over to the
					// subclass.
					myGallery.setSelection(1);
					startClick();
				}});
			
			
			ivFav.setOnClickListener(this.onClickListener);
			
			// Location is checked once, when this panel is built; without a fix the direction
			// button only shows a toast.
			if(LocateSer.mLocation == null){
				ivDir.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Toast.makeText(mContext, R.string.nolocation, Toast.LENGTH_SHORT).show();
					}
				});
			}else{
				MapLineListener mapLineListener = new MapLineListener() {
					
					@Override
					public Context getContext() {
						return mContext;
					}
				};
				ivDir.setOnClickListener(mapLineListener);
			}
	}
		else if(position < spots.size()+1){
			Spot spot = spots.get(position-1);
			// A spot with id 0 is a day separator labelled with its day number, not a place.
			if (spot.getId()==0) {
				int day = spot.getDay();
				convertView = inflater.inflate(R.layout.line_day_item,null);
				TextView tvDay = (TextView)convertView.findViewById(R.id.line_day_tv);
				tvDay.setText("第"+StrUtil.nbrChange(day)+"天");
			}
			else {
				convertView = inflater.inflate(R.layout.gallery_item,null);
				// The first real spot uses its own layout, which must carry the same view ids as
				// gallery_item for the shared lookups below.
				if (position == 1) {
					convertView = inflater.inflate(R.layout.line_first_spot,null);
				}
				TextView tvOrder = (TextView)convertView.findViewById(R.id.tvOrderBottom);
				TextView tvTitle = (TextView)convertView.findViewById(R.id.tvTitleBottom);
				ImageView iView = (ImageView)convertView.findViewById(R.id.imageView1);
				ImageView ivInfo = (ImageView)convertView.findViewById(R.id.ivInfo);
				
				tvOrder.setBackgroundResource(R.drawable.diy_dot_togo);
				
				// Only status 0 spots get their order number; others keep the layout's default
				// text.
				if(spot.getStatus() == 0) tvOrder.setText(String.valueOf(spot.getTruePosition()));
				
				tvTitle.setSingleLine(true);
				tvTitle.setText(spot.getName().trim());
				
				this.downloader.downloadAsync(ImageUtil.getPhotoDownUrl(spot.getPicId()), iView);
				
				ivInfo.setImageResource(R.drawable.diy_info);
			}
		}else if(position == spots.size()+1){
			// The end panel's favourite icon starts from the same saved flag as the start panel.
			convertView = inflater.inflate(R.layout.line_end,null);
			ImageView ivEnd = (ImageView)convertView.findViewById(R.id.ivEnd);
			ImageView ivFavEnd = (ImageView)convertView.findViewById(R.id.ivFavEnd);
			
			ivFavEnd.setTag("right");
			ivFavEnd.setImageResource(R.drawable.diy_favadd);
			if(TempContent.sourceIndex.isSaved()) ivFavEnd.setImageResource(R.drawable.diy_faved);
			
			ivEnd.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v){
					
					endTheLine();
					
				}
			});
			
			ivFavEnd.setOnClickListener(this.onClickListener);
		}
		
		return convertView;
	}
	public abstract void startClick();
	public abstract void endTheLine();

	@Override
	public int getCount() {
		return spots.size()+2;
	}
	@Override
	public Object getItem(int position) {
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	public HashMap<Integer, View> getConvertViews() {
		return convertViews;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The convertView argument is ignored; each position keeps its own cached panel.
		View view = convertViews.get(position);
		
		if(view == null ){
			view = this.convertView(position);
			convertViews.put(position, view);
		}
		return view;
	}
	/**
	 * Crops a decoded image from the top-left corner to at most 240 by 158 pixels, so 300 by 100
	 * becomes 240 by 100; returns null when the file cannot be decoded.
	 */
	public Bitmap loadBitMap(String bitmapPath) { 
    	Bitmap bmpBitmap = null;
    	 Bitmap bm = BitmapFactory.decodeFile(bitmapPath,null);
         if (bm != null) {
         	 int h = bm.getHeight(); 
              int w = bm.getWidth();
              if (h < 158 && w < 240) {
              	bmpBitmap = Bitmap.createBitmap(bm,0,0,w,h);
              }else if (h < 158 && w >= 240) {
                  		bmpBitmap = Bitmap.createBitmap(bm,0,0,240,h);
              }else if (h >= 158 && w < 240) {
              	bmpBitmap = Bitmap.createBitmap(bm,0,0,w,158);
              }else {
              	bmpBitmap = Bitmap.createBitmap(bm,0,0,240,158);
              }
         }
	    return bmpBitmap;
    }
}
