/*
 * Lists selectable places from a list of maps, each row showing a title, a tick when selected,
 * optional info text and an optional trailing icon.
 */
package com.renvivik.mobile.cityguide.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvivik.mobile.cityguide.guiyang33.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocateSelAdp extends BaseAdapter{
	
	List<Map<String, Object>> data;
	LayoutInflater inflater;
	Context context;
	
	public LocateSelAdp(Context context, List<Map<String, Object>> data){
		
		this.data = data;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A fresh row is inflated on every call and convertView is not reused, so no state from an
		// earlier row carries over.
		convertView = LayoutInflater.from(context).inflate(R.layout.placeitem, null);
		TextView pointName = (TextView)convertView.findViewById(R.id.pointName);
		TextView tvInfoTxt = (TextView)convertView.findViewById(R.id.tvInfoTxt);
		ImageView ivDone = (ImageView)convertView.findViewById(R.id.ivDone);
		ImageView ivNext = (ImageView)convertView.findViewById(R.id.ivNext);
		
		
		// Each entry must be a HashMap holding "title" and a Boolean "select"; a missing "select"
		// fails on unboxing, while "info" and "img" are optional.
		HashMap<String,Object> itemData = (HashMap<String, Object>)data.get(position);
		String title = itemData.get("title").toString();
		pointName.setText(title);
		
		ivDone.setVisibility(View.INVISIBLE);
		ivNext.setVisibility(View.INVISIBLE);
		
		if((Boolean)itemData.get("select"))ivDone.setVisibility(View.VISIBLE);
		if(itemData.get("info") != null ){
			tvInfoTxt.setText(itemData.get("info").toString());
			tvInfoTxt.setVisibility(View.VISIBLE);
		}
		
		if(itemData.get("img") != null){
			// An "img" value of "1" shows the map-choice icon; any other value shows the detail
			// icon.
			if("1".equals(itemData.get("img").toString())){
				
				ivNext.setImageResource(R.drawable.btn_mapchoice);
			}else{
				ivNext.setImageResource(R.drawable.detail);
			}
			ivNext.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
	
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public Object getItem(int position) {
		return null;
	}
	@Override
	public int getCount() {
		return data.size();
	}

}
