/*
 * Shows a list of hotel facilities passed in by the launching screen as a string array. onCreate
 * reads the array from the intent and binds it to the inner adapter, which shows each facility's
 * name with an icon looked up by that name in DataCfg's facility map.
 */
package com.renvivik.mobile.cityguide.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvivik.framework.util.ViewUtil;
import com.renvivik.mobile.cityguide.ui.activity.common.impl.TotalActivity;
import com.renvivik.mobile.cityguide.ui.config.DataCfg;

/**
 * @类功能说明：显示酒店设施的页面
 */
public class DetailFaclitity extends TotalActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_facility);
		
		Intent intent = getIntent();	
		// The extras bundle and the HotelFacility array must both be present; a missing bundle
		// throws here, and a null array makes getCount throw once the list asks for its size.
		String[] hotelfac = intent.getExtras().getStringArray("HotelFacility");
		
		DetailFacAdapter adapter = new DetailFacAdapter(this,hotelfac);
		
		findFacList().setAdapter(adapter);
	
		ViewUtil.setTitle(this, "酒店设施");
	}
	
	
	/**
	 * Looks the ListView up again on each call.
	 */
	public ListView findFacList(){
		return (ListView)findViewById(R.id.lvFac);
	}
	public class DetailFacAdapter extends BaseAdapter
	{
		LayoutInflater inflater = null;
		private String[] hotelFacs;
		
		public DetailFacAdapter(Context context,String[] hotelFacs)
		{
			this.hotelFacs = hotelFacs;
			inflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() 
		{
			// One row per array entry; an empty array gives an empty list.
			return hotelFacs.length;
		}
		@Override
		public Object getItem(int position) 
		{
			// Rows are known only by their position; no item object or id is exposed.
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			// Each call inflates its own row from detail_fac_item.
			View view = inflater.inflate(R.layout.detail_fac_item, null);
			
			ImageView imageFac = (ImageView)view.findViewById(R.id.imageIcon);
			TextView tvFac = (TextView)view.findViewById(R.id.tvFac);
			// The facility name itself is the key; a name with no entry keeps the layout's default
			// icon, while the text is set in every case.
			Integer imgId = (Integer) DataCfg.getHotelFacMap().get(hotelFacs[position]);
			if (null!=imgId)
			{
				imageFac.setImageResource(imgId);
			}
			tvFac.setText(hotelFacs[position]);
			return view;
		}
	}
	
	@Override
	protected String getPageName() {
		return "hotel_facilities";
	}
}
