/*
 * Shows draft entries stored as string maps, one row per map. Each getView call inflates a new
 * drafts_item row, so convertView is ignored. It reads the name, cont, type and rate keys from
 * that row's map. The type maps to an icon through DataCfg.getTypeIcon, and the number before the
 * first comma of rate becomes the star rating.
 */
package com.renvivik.mobile.cityguide.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.renvivik.mobile.cityguide.guiyang33.R;
import com.renvivik.mobile.cityguide.ui.config.DataCfg;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DraftsAdp extends BaseAdapter {
	List<Map<String, String>> data;
	LayoutInflater inflater;
	Activity mthis;
	public DraftsAdp(Activity context, List<Map<String, String>> data) {
		this.data = data;
		inflater = LayoutInflater.from(context);
		mthis = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(mthis).inflate(R.layout.drafts_item,
				null);
		ImageView iv_icon = (ImageView) view.findViewById(R.id.drafts_item_iv);
		TextView tv_name = (TextView) view.findViewById(R.id.dra_item_name_tv);
		TextView tv_cont = (TextView) view
				.findViewById(R.id.dra_item_content_tv);
		RatingBar rb_star = (RatingBar) view.findViewById(R.id.small_ratingbar);

		// The cast requires each list element to be a HashMap; any other Map implementation throws
		// ClassCastException here.
		HashMap<String, String> itemData = (HashMap<String, String>) data
				.get(position);
		String name = itemData.get("name").toString();
		String cont = itemData.get("cont").toString();
		String type = itemData.get("type").toString();
		String rate = itemData.get("rate").toString();

		int icon = DataCfg.getTypeIcon(type);
		// Only the text before the first comma is parsed: "3.5,2" gives 3.5, a rate with no comma
		// is parsed whole, and non-numeric text throws NumberFormatException.
		float rating = Float.parseFloat(rate.split(",")[0]);

		tv_name.setText(name);
		// Content is wrapped in plain double quotes, unlike the curly quotes CommentListAdapter
		// uses.
		tv_cont.setText("\"" + cont + "\"");
		rb_star.setRating(rating);
		iv_icon.setBackgroundResource(icon);
		return view;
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
