/*
 * Renders a mixed list of itineraries and source-index entries as rows, choosing the row layout
 * from each item's runtime type and, for source indexes, from its table name. The row count is
 * supplied separately from the list, and getView reads items by position from that list. Itinerary
 * pictures are decoded from local files and cropped square by loadBitMap. Route pictures are
 * fetched asynchronously by an ImageDownloader rooted at the photo path head.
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

import com.renvivik.mobile.cityguide.entity.EntityType;
import com.renvivik.mobile.cityguide.guiyang33.R;
import com.renvivik.mobile.cityguide.ui.action.impl.PoiHistoryAction;
import com.renvivik.mobile.cityguide.ui.activity.help.ImageUtil;
import com.renvivik.mobile.cityguide.vo.Itinerary;
import com.renvivik.mobile.cityguide.vo.SourceIndex;
import com.mobile.core.entity.StaticContent;
import com.mobile.core.image.ImageDownloader;

import java.util.List;

/**
 * 各个类别的ListViewAdapter
 */
public class ResourceListViewAdapter extends BaseAdapter {

	LayoutInflater inflater = null;
	private List<Object> indexs;
	/**
	 * Row count reported by getCount; it comes from the caller, not from indexs.size(), so
	 * positions 0 to length-1 must all exist in indexs.
	 */
	private int length = 0;
	private ImageDownloader downloader;
	
	public ResourceListViewAdapter(Context context, List<Object> indexs,int length) {
		inflater = LayoutInflater.from(context);
		this.indexs = indexs;
		this.length = length;
		// One downloader serves every row and is built from the static application context, not
		// from the constructor's context.
		downloader = new ImageDownloader(StaticContent.CONTEXT,ImageUtil.getPhotoPathHead());
	}
	
	@Override
	public int getCount() {
		return length;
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
		Object object = indexs.get(position);
		View cv;
		// Items that are not Itinerary are cast to SourceIndex, so the list may hold only these
		// two types.
		if (object instanceof Itinerary) {
			
				cv = inflater.inflate(R.layout.itinerary_list_item, null);
			    final Itinerary itinerary = (Itinerary) object;
			    Bitmap bitMap = loadBitMap(ImageUtil.getPhotoPath(itinerary.getPicId()));
			    // loadBitMap returns null when the file cannot be decoded, and the layout's
			    // default type image then stays.
			    if(bitMap != null){
			    	ImageView type = (ImageView) cv.findViewById(R.id.imageType);
			    	type.setImageBitmap(bitMap);
			    }
				ImageView imageFav = (ImageView) cv.findViewById(R.id.imageFav);
				TextView tvTitle = (TextView) cv.findViewById(R.id.title);
				TextView tvDate = (TextView) cv.findViewById(R.id.date);
				TextView tvTotal = (TextView) cv.findViewById(R.id.total);

				tvTitle.setText(itinerary.getTitle());
				tvDate.setText(itinerary.getPublishTime().toString());
				tvTotal.setText(itinerary.getCommentCount() + "条评论");
				if (itinerary.getSaved()) {
					imageFav.setImageResource(R.drawable.fav);
				}
		} else {
             final SourceIndex vo = (SourceIndex) object;
			 // The saved flag is refreshed from the favourites history on each bind, so the star
			 // reflects changes made after the list was built.
			 vo.setSaved(PoiHistoryAction.getInstance().getFavState(vo));
			// Route entries get the line layout with a downloaded picture and duration; every
			// other table uses the generic result layout.
			if (vo.getTableName().equals(EntityType.LINE.getTableName())) {
				cv = inflater.inflate(R.layout.line_list_item, null);
				ImageView listImg = (ImageView) cv.findViewById(R.id.imageType);
				downloader.downloadAsync(ImageUtil.getPhotoDownUrl(vo.getPicId()), listImg);
				ImageView imageFav = (ImageView) cv.findViewById(R.id.imageFav);
				TextView tvTitle = (TextView) cv.findViewById(R.id.hotelName);
				TextView tvTime = (TextView) cv.findViewById(R.id.tvTime);
				tvTitle.setText(vo.getName());
				tvTime.setText(vo.getDuration());
				if (vo.isSaved()) {
					imageFav.setImageResource(R.drawable.fav);
				}
			} else {
				cv = inflater.inflate(R.layout.result_content, null);
				final View view = cv;
				ItemHolder holder =
						new ItemHolder() {

							@Override
							public View getView() {
								return view;
							}

							@Override
							public SourceIndex getSourceIndex() {
								return vo;
							}
						};
			}
		}
		return cv;
	}
	
	
	 /**
	  * Decodes the image at path and crops the largest top-left square: a bitmap 300 high and 200
	  * wide yields the 200 by 200 region starting at 0,0. Returns null when decoding fails.
	  */
	 public Bitmap loadBitMap(String path){
	       	Bitmap bm1=null;
	       	Bitmap bm=BitmapFactory.decodeFile(path, null);
	       	if(bm!=null){
	       		int h=bm.getHeight();
	       		int w=bm.getWidth();
	       		if(h>w)
	       			bm1=Bitmap.createBitmap(bm, 0, 0,w,w);
	       		else
	       			bm1=Bitmap.createBitmap(bm, 0, 0,h,h);
	       	}
	       	return bm1;  
	       }
	
	
}
