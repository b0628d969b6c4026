/*
 * Extends the search holder with a detail strip shown over the map. A handler message names a
 * tapped source. The strip is inflated into the mapItemLayout container on the first message, a
 * gallery inside it is bound to the message's source list, and the entry at the message index is
 * selected. Selecting a gallery entry reports its index to the subclass's itemTapHolder and then
 * calls mapViewRefresh. Clicking an entry stores it in TempContent.sourceIndex and opens the info
 * screen. The itemLayout field is the shared state: its tag identifies the shown source for
 * getSelectPoiIndex, and removeItemLayout detaches and nulls it.
 */
package com.renvivik.mobile.cityguide.ui.activity.map.common.impl;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renvivik.mobile.cityguide.entity.TempContent;
import com.renvivik.mobile.cityguide.ui.UiHelper;
import com.renvivik.mobile.cityguide.ui.activity.R;
import com.renvivik.mobile.cityguide.ui.activity.map.common.ItemTapHolder;
import com.renvivik.mobile.cityguide.ui.adapter.MapGallery;
import com.renvivik.mobile.cityguide.ui.adapter.ResourceListViewAdapter;
import com.renvivik.mobile.cityguide.ui.holder.SearchTemple;
import com.renvivik.mobile.cityguide.vo.SourceIndex;

import java.util.List;

public abstract class MapSearchTemple extends SearchTemple {
	 /**
	  * Cached intent flags, where null means the extra has not been read yet; both default to true
	  * when the launching intent lacks the extra.
	  */
	 Boolean hasTitle=null;
	Boolean isFav=null;
	public boolean isFav() {
		if(isFav==null)
			isFav=getContext().getIntent().getBooleanExtra("isfav", true);
		return isFav;
	}
	public boolean hasTitle() {
		if(hasTitle==null)
			hasTitle=getContext().getIntent().getBooleanExtra("hastitle", true);
		return hasTitle;
	}

	public void removeItemLayout() {

		if (getMapItemLayout() != null)
			getMapItemLayout().removeView(itemLayout);
		itemLayout = null;
	}

	public abstract void mapViewRefresh();

	public LinearLayout itemLayout;

	/**
	 * Each call creates a new handler with its own gallery reference mg; the no-argument Handler
	 * constructor binds to the looper of the calling thread.
	 */
	public Handler getItemHandler() {
		return new ItemHandler();
	}

	/**
	 * Returns the position in sources whose index id equals that of the source tagged on
	 * itemLayout, or null when no strip is shown or nothing matches; with ids A, B, C and a strip
	 * tagged B it returns 1.
	 */
	public Integer getSelectPoiIndex(List<SourceIndex> sources) {
		for (int i = 0; i < sources.size(); i++) {
			SourceIndex source = sources.get(i);
			if (itemLayout != null) {
				SourceIndex shownSource = (SourceIndex) itemLayout.getTag();
				if (source.getIndexId().equals(shownSource.getIndexId())) {
					return i;
				}
			}
		}
		return null;
	}

	private RelativeLayout getMapItemLayout() {
		RelativeLayout ll = (RelativeLayout) getSearchLayout().findViewById(
				R.id.mapItemLayout);
		return ll;
	}

	public abstract ItemTapHolder itemTapHolder();

	class ItemHandler extends Handler {
		MapGallery mg = null;

		@Override
		public void handleMessage(Message msg) {
			@SuppressWarnings("unchecked")
			final List<Object> sources = (List<Object>) msg.obj;
			// msg.what is both the tapped position and the gallery selection, and msg.obj must be
			// a list whose elements are SourceIndex objects.
			final SourceIndex tappedSource = (SourceIndex) sources.get(msg.what);

			if (itemLayout == null) {
				LinearLayout itemcontent = (LinearLayout) LayoutInflater.from(
						getContext()).inflate(R.layout.map4swichpoint, null);
				itemLayout = itemcontent;
				RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				relLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				getMapItemLayout().addView(itemcontent,relLayoutParams);
				// The tag is set only when the strip is created, so later messages do not change
				// what getSelectPoiIndex matches.
				itemLayout.setTag(tappedSource);
				clearCountLayout();
			}
			// The adapter is built once per handler from the first message's list; later messages
			// only move the selection.
			if (mg == null) {
				mg = (MapGallery) itemLayout.findViewById(R.id.gallery4item);
				int lenght = 0;
				if (sources != null) {
					lenght = sources.size();
				}
				mg.setAdapter(new ResourceListViewAdapter(getContext(),
						sources, lenght));
				mg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> pArg0, View pArg1,
							int selectitem, long pArg3) {
							TempContent.sourceIndex = (SourceIndex) sources.get(selectitem);
						UiHelper.startInfo();
					}
				});
				mg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> pArg0,
							View pArg1, int selectitem, long pArg3) {
						itemTapHolder().tapItem(selectitem);
						mapViewRefresh();
					}

					public void onNothingSelected(AdapterView<?> pArg0) {
					}
				});
			}
			// Moving the selection can fire onItemSelected, which routes the index through
			// itemTapHolder and then mapViewRefresh.
			mg.setSelection(msg.what);

		}
	}
}
