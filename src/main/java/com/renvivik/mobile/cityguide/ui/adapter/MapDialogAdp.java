/*
 * Shows map-dialog options as rows with an icon, a title and a checkbox, and toggles an option's
 * "select" flag when its row or checkbox is tapped.
 */
package com.renvivik.mobile.cityguide.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvivik.mobile.cityguide.guiyang33.R;
import com.renvivik.mobile.cityguide.ui.config.DataCfg;

import java.util.List;
import java.util.Map;

public class MapDialogAdp  extends BaseAdapter{
	LayoutInflater inflater = null;
	List<Map<String,Object>> dlist;
	public MapDialogAdp(Context context,List<Map<String,Object>> ddialog){
		dlist = ddialog;
		inflater=LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return dlist.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on each call; every item needs an Integer "icon", a String "title"
		// and a Boolean "select".
		View view =inflater.inflate(R.layout.g_dialog_item, null);//转换成View  
		Map<String, Object> item = dlist.get(position);
		ImageView img = (ImageView)view.findViewById(R.id.dialog_item_ivIcon);
		TextView txt = (TextView)view.findViewById(R.id.dialog_item_tvText);
		CheckBox cb = (CheckBox) view.findViewById(R.id.dialog_item_cb);
		img.setImageResource((Integer)item.get("icon"));
		txt.setText((String)item.get("title"));
		cb.setChecked((Boolean)item.get("select"));
		
		// Row and checkbox share one listener, so a tap on either toggles the same entry.
		View.OnClickListener onSelect = new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				select(position);
			}};
		view.setOnClickListener(onSelect);
		cb.setOnClickListener(onSelect);
		return view;
	}

	/**
	 * Flips "select" in DataCfg.getMapDialogData(), not in dlist, then redraws; the checkbox
	 * follows only when dlist holds those same maps.
	 */
	private void select(int id){
		
		if((Boolean)DataCfg.getMapDialogData().get(id).get("select")){
			DataCfg.getMapDialogData().get(id).put("select", false);
		}
		else{
			DataCfg.getMapDialogData().get(id).put("select", true);
		}
		notifyDataSetChanged();
	}
}
