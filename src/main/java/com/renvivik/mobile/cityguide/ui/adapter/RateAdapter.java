/*
 * Lists rating categories, each with its title, its count and a progress bar showing that count as
 * a percentage of the total given to the constructor.
 */
package com.renvivik.mobile.cityguide.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvivik.mobile.cityguide.guiyang33.R;

import java.util.List;
import java.util.Map;

public class RateAdapter extends BaseAdapter{

	LayoutInflater inFlater = null;
	List<Map<String,Object>> rateList;
	private int total;
	public RateAdapter(Context context, List<Map<String,Object>> rateList, int total){
		
		this.rateList = rateList;
		this.total = total;
		inFlater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return rateList.size();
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
	public View getView(int location, View view, ViewGroup group) {
				
		// A recycled row is reused when given; every field is rewritten below, so nothing from its
		// previous item shows.
		if (view == null)
			 view = inFlater.inflate(R.layout.rateinfo, null);
		 	
		 	ProgressBar rateBar = (ProgressBar)view.findViewById(R.id.rateBar);
		 	
		 	TextView ratetitle = (TextView)view.findViewById(R.id.ratetitle);
		 	ratetitle.setText(rateList.get(location).get("ratetitle").toString());
		 	TextView ratecount = (TextView)view.findViewById(R.id.ratecount);
		 	ratecount.setText(rateList.get(location).get("ratecount").toString());
		 	
		 	// Integer percentage, truncated: a count of 3 out of 8 gives 37. total must be
		 	// non-zero and "ratecount" an Integer.
		 	int count = (Integer)rateList.get(location).get("ratecount");
		 	rateBar.setProgress(count*100/total);
		 	
			return view;
	}

}
