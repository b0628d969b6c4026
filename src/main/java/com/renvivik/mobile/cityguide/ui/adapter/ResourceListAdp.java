/*
 * Binds hotel, sight and merchant search results into recycled rows. Each item is read as a
 * SourceIndex, its favourite state is refreshed from PoiHistoryAction on every bind, and its table
 * name picks the type icon, rank, totals and price line. Child views are cached in a ViewHolder
 * kept in the row's tag.
 */
package com.renvivik.mobile.cityguide.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.renvivik.mobile.cityguide.entity.TempContent;
import com.renvivik.mobile.cityguide.guiyang33.R;
import com.renvivik.mobile.cityguide.ui.action.impl.PoiHistoryAction;
import com.renvivik.mobile.cityguide.ui.config.DataCfg;
import com.renvivik.mobile.cityguide.vo.SourceIndex;

import java.util.List;

public class ResourceListAdp extends BaseAdapter {
	LayoutInflater inflater=null;
	private List<Object> indexs;
	private int length=0;
	/**
	 * Holds a row's child views so a recycled row skips its findViewById lookups.
	 */
	public class ViewHolder{
		ImageView imageType;
		RatingBar rb_star;
		TextView tvTitle;
		TextView text1;
		ImageView imageFav;
		TextView total;
		TextView rank;
		TextView count;
		TextView minPrice;
		TextView from;
		TextView tvAvg;
	}
	/**
	 * length, not indexs.size(), sets getCount, so it must not exceed the list size.
	 */
	public ResourceListAdp(Context context,List<Object> indexs ,int length){
		this.inflater=LayoutInflater.from(context);
		this.indexs=indexs;
		this.length=length;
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
		
		ViewHolder holder;
		
		// Only a newly inflated row gets a holder; a recycled row must come from this adapter so
		// its tag is a ViewHolder.
		if(convertView==null){
			convertView=inflater.inflate(R.layout.result_content, null);
			holder=new ViewHolder();
			holder.imageType=(ImageView) convertView.findViewById(R.id.imageType);
			holder.rb_star=(RatingBar) convertView.findViewById(R.id.small_ratingbar);
			holder.imageFav=(ImageView) convertView.findViewById(R.id.imageFav);
			holder.tvTitle=(TextView) convertView.findViewById(R.id.hotelName);
			holder.rank=(TextView) convertView.findViewById(R.id.rank);
			holder.total=(TextView) convertView.findViewById(R.id.total);
			holder.count=(TextView) convertView.findViewById(R.id.count);
			holder.minPrice = (TextView)convertView.findViewById(R.id.textMinPrice);
			holder.from = (TextView)convertView.findViewById(R.id.textFrom);
			holder.tvAvg = (TextView)convertView.findViewById(R.id.tvAverage);
			convertView.setTag(holder);
		}
		else{
			
			holder=(ViewHolder) convertView.getTag();
		}
		
		Object object = indexs.get(position);
		
		
		SourceIndex source = (SourceIndex)object;
		// The favourite flag is re-read on every bind, so the fav icon reflects the current stored
		// state.
		source.setSaved(PoiHistoryAction.getInstance().getFavState(source));
		String sourceType =  source.getTableName();
		Integer order = source.getOrder();
		holder.tvTitle.setSingleLine(true);
		holder.tvTitle.setText(source.getName());
		// Optional parts are hidden first because a recycled row may still show them; each branch
		// below turns on only what it needs.
		holder.imageFav.setVisibility(View.GONE);
		holder.minPrice.setVisibility(View.GONE);
		holder.from.setVisibility(View.GONE);
		holder.tvAvg.setVisibility(View.GONE);
		if(source.isSaved()){
			holder.imageFav.setVisibility(View.VISIBLE);
			holder.imageFav.setImageResource(R.drawable.fav);
		}
		
		
		holder.rb_star.setRating(DataCfg.getImageScore(source.getScore()));
		if(sourceType.equals("hotel")){
			holder.imageType.setImageResource(R.drawable.ahead_hotel);
			holder.count.setText(source.getCommentCount()+"条点评");
			holder.rank.setText("第"+order+"名");
			holder.total.setText(TempContent.getCity().getHotelCount().toString()+"家"+TempContent.getCity().getName()+"酒店");
			// The price is hidden only when marked fake and equal to 0; the cast to int shows
			// 199.9 as 199 after the currency.
			if(!(source.isFakePrice() && source.getMinPrice() == 0))
			{
				holder.minPrice.setVisibility(View.VISIBLE);
				holder.from.setVisibility(View.VISIBLE);
				holder.minPrice.setText(source.getCurrency()+Integer.toString((int)source.getMinPrice()));
				holder.from.setText("起");
			}
		}
		else if(sourceType.equals("sight")){
			holder.imageType.setImageResource(R.drawable.ahead_sight);
			holder.count.setText(source.getCommentCount()+"条点评");
			holder.rank.setText("第"+order+"名");
			holder.total.setText(TempContent.getCity().getSightCount().toString()+"个"+TempContent.getCity().getName()+"景点");
		}
		else if(sourceType.equals("merchant")){
			holder.imageType.setImageResource(R.drawable.ahead_merchant);
			// Merchants turn the rank field into a grey cuisine label and show the cuisine names
			// in the total field, falling back to "其他".
			holder.rank.setTextColor(0xFF999999);
			holder.rank.setText("菜系:");
			holder.total.setSingleLine(true);
			String typeNmae = source.getTypeNames();
			if(typeNmae==null)
				typeNmae="其他";
			holder.total.setText(typeNmae);
			holder.count.setText(source.getCommentCount()+"条点评");
			
			// Same rule as hotels, applied to the per-person average price.
			if(!(source.isFakePrice() && source.getPrice() == 0))
			{
				holder.tvAvg.setVisibility(View.VISIBLE);
				holder.minPrice.setVisibility(View.VISIBLE);
				holder.tvAvg.setText("人均:");
				holder.minPrice.setText(source.getCurrency()+Integer.toString(source.getPrice()));
			}
			
		}
		return convertView;
	}
}
