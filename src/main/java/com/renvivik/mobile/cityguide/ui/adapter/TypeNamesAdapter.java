/*
 * Lists category names with counts and checkboxes, and mirrors each box into filter entries stored
 * in TempContent per entity type. refreshListView must run before the list is displayed, because
 * it supplies the entries, the entity type and the count map that getCount and getView read.
 * Toggling a row posts to a Handler that rewrites both filter forms for that entry. The subclass's
 * handler is notified when a theme is checked.
 */
package com.renvivik.mobile.cityguide.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renvivik.mobile.cityguide.entity.EntityType;
import com.renvivik.mobile.cityguide.entity.FilterInfoUtil;
import com.renvivik.mobile.cityguide.entity.TempContent;
import com.renvivik.mobile.cityguide.guiyang33.R;
import com.renvivik.mobile.cityguide.vo.SourceIndex;
import com.mobile.core.entity.FilterInfo;

import java.util.List;
import java.util.Map;

public abstract class TypeNamesAdapter extends BaseAdapter {

	/**
	 * 数据源
	 */
	private List<SourceIndex> indexs = null;

	/**
	 * 加载布局
	 */
	private LayoutInflater inflater = null;


	public TypeNamesAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public List<SourceIndex> getIndexs() {
		return indexs;
	}
    
	/**
	 * Swaps in the data by reference and triggers a redraw; the same list is returned to the
	 * caller.
	 */
	public List<SourceIndex> refreshListView(EntityType etype,List<SourceIndex> indexs,Map<Object,Integer> map) {
		this.indexs = indexs;
		this.etype = etype;
		this.countMap = map;
		notifyDataSetChanged();
		return indexs;
	}

	@Override
	public int getCount() {
		return indexs.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	
	Map<Object,Integer>  countMap;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.type_item, null);
		final SourceIndex index = indexs.get(position);
		
		TextView itemName = (TextView) view.findViewById(R.id.itemName);
		// Counts are looked up by the entry's name; a name with no entry in countMap shows as null
		// inside the parentheses.
		itemName.setText(index.getName()+"("+String.valueOf(countMap.get(index.getName()))+")");
		final CheckBox ckbItem = (CheckBox) view.findViewById(R.id.itemCkb);
		ckbItem.setChecked(false);
		FilterInfo fi = FilterInfoUtil.getInstance(index);
		if(TempContent.isContainsFilterInfo(etype, fi)){
			ckbItem.setChecked(true);
		}
		// Built on the thread running getView, so the filter update runs as a later message after
		// the click handler returns. Both filter forms are removed first, so re-checking never
		// stores duplicates and unchecking clears both.
		final Handler ckbItemHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				FilterInfo fi = FilterInfoUtil.getInstance(index);
				FilterInfo fi2 = FilterInfoUtil.getInstanceDot(index);
				TempContent.removeFilterInfo(etype,fi);
				TempContent.removeFilterInfo(etype,fi2);
				if (ckbItem.isChecked()) {
					TempContent.putFilterInfo(etype,fi);
					TempContent.putFilterInfo(etype,fi2);
					if(etype == EntityType.THEME){
						//添加景点子主题
						getSightListItemHandler().sendEmptyMessage(0);
					}
				}
			}
		};
		View.OnClickListener onClick = new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			  // A row tap toggles the box itself before posting.
			  ckbItem.setChecked(!ckbItem.isChecked());
			  ckbItemHandler.sendEmptyMessage(0);
			}
		};
		View.OnClickListener onBoxClick = new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			  // The CheckBox has already toggled itself on this click, so setting its own state
			  // changes nothing and only the post matters.
			  ckbItem.setChecked(ckbItem.isChecked());
			  ckbItemHandler.sendEmptyMessage(0);
			}
		};
		view.setOnClickListener(onClick);
		ckbItem.setOnClickListener(onBoxClick);
	    return view;
	}
	
	EntityType etype;
	
	/**
	 * Supplies the handler that gets an empty message when a THEME filter is checked.
	 */
	public abstract Handler getSightListItemHandler();

}
