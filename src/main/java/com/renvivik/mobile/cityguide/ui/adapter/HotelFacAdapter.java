/*
 * Grid adapter that shows at most eight hotel facility icons, one cell per facility string.
 * getView looks each string up in DataCfg.getHotelFacMap. A string with no entry leaves its cell's
 * image as the layout default.
 */
package com.renvivik.mobile.cityguide.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renvivik.mobile.cityguide.guiyang33.R;
import com.renvivik.mobile.cityguide.ui.config.DataCfg;

//酒店设施GridView
public class HotelFacAdapter extends BaseAdapter{
	LayoutInflater inflater = null;
	private String[] hotelFacs;
	
	public HotelFacAdapter(Context context, String[] facs){
		this.hotelFacs = facs;
		this.inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		// Caps the grid at eight cells: 12 facilities give 8, 5 give 5.
		return hotelFacs.length <= 8 ? hotelFacs.length : 8;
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
		// Inflates a new cell on every call, so convertView is never reused.
		View view = inflater.inflate(R.layout.facility_item, null);
		ImageView imageFac = (ImageView)view.findViewById(R.id.imageFac);
		// A null lookup means no icon is mapped for this facility name, so no image is set.
		if(DataCfg.getHotelFacMap().get(hotelFacs[position]) != null){
			imageFac.setImageResource((Integer)DataCfg.getHotelFacMap().get(hotelFacs[position]));
		}
		return view;
	}

}
