/*
 * Lists SourceIndex entries by name, with an icon for the hotel, merchant or sight table. Rows are
 * recycled through a ViewHolder kept in each view's tag. When what is 2, each row's close icon
 * deletes that entry from search history through DBSer. It also removes the entry from the
 * in-memory list and refreshes the view. Any other what value hides the close icon. Removal
 * changes the list passed in, because it is held by reference.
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
import com.renvivik.mobile.cityguide.ui.service.DBSer;
import com.renvivik.mobile.cityguide.vo.SourceIndex;

import java.util.List;

public class FilterListViewAdapter extends BaseAdapter {
	LayoutInflater inflater = null;
	private List<SourceIndex> indexs;
	/**
	 * Only the value 2 is tested: it enables the per-row delete button; anything else hides it.
	 */
	int what;
	Context mthis;

	public FilterListViewAdapter(final Context context,
			List<SourceIndex> indexs, int what) {
		inflater = LayoutInflater.from(context);
		this.indexs = indexs;
		this.what = what;
		mthis = context;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows instead of failing.
		return (indexs != null ? indexs.size() : 0);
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

		ViewHolder vh;
		String sourceType;
		final String indexId;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.type_content, null);
			vh = new ViewHolder();
			vh.tvText = (TextView) convertView.findViewById(R.id.typeName);
			vh.imageType = (ImageView) convertView.findViewById(R.id.imageType);
			vh.imgClose = (ImageView) convertView.findViewById(R.id.ivClose);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		SourceIndex vo = indexs.get(position);
		indexId = vo.getId().toString();
		sourceType = vo.getTableName();
		vh.tvText.setText(vo.getName());
		// Both icons are made visible first, because a recycled row may have hidden them on an
		// earlier bind.
		vh.imageType.setVisibility(View.VISIBLE);
		vh.imgClose.setVisibility(View.VISIBLE);
		
		if (sourceType.equals("hotel")) {
			vh.imageType.setImageResource(R.drawable.ahead_hotel);
		} else if (sourceType.equals("merchant")) {
			vh.imageType.setImageResource(R.drawable.ahead_merchant);
		} else if (sourceType.equals("sight")) {
			vh.imageType.setImageResource(R.drawable.ahead_sight);
		} else {
			vh.imageType.setVisibility(View.GONE);
		}
		if (what == 2) {
			// A new listener is attached on every bind, capturing this bind's position and id.
			// After a removal, notifyDataSetChanged rebinds the rows, so later rows get their
			// shifted positions.
			vh.imgClose.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					DBSer db = new DBSer(mthis, 2);
					db.delSearchHistory(indexId);
					indexs.remove(position);
					notifyDataSetChanged();

				}

			});
		}else{
			vh.imgClose.setVisibility(View.GONE);
		}
		return convertView;
	}

	public class ViewHolder {
		TextView tvText;
		ImageView imageType;
		ImageView imgClose;
	}
}
