/*
 * Builds the sight detail page on top of ResourceInfo. Once initExtraInfo gets the source, cast to
 * both Resource and Sight, it adds a fare section and an intro section, each able to expand and
 * collapse, followed by a type line and the review block with rank and city totals. The du field
 * must exist before the fare section is built, because it turns dp heights into pixels. The
 * comment button opens CommentSightAct with request code 16.
 */
package com.renvivik.mobile.cityguide.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvivik.framework.util.DensityUtil;
import com.renvivik.mobile.cityguide.entity.TempContent;
import com.renvivik.mobile.cityguide.ui.service.ComSer;
import com.renvivik.mobile.cityguide.vo.Resource;
import com.renvivik.mobile.cityguide.vo.Sight;
import com.renvivik.mobile.cityguide.vo.Source;

/**
 * @类功能说明：观光详情页面
 */
public class DetSight extends ResourceInfo
{	TextView tvInfo;
	/**
	 * Expand state of the fare section; false is the collapsed, down-arrow state, and each click
	 * on the section flips it.
	 */
	boolean isAllFare=false;
	/**
	 * Expand state of the intro section, flipped by its click listener.
	 */
	boolean isAllSummary=false;
	private DensityUtil du;
	
	@Override
	protected String getPageName() {
		return "sight_detail";
	}
	@Override
	protected void initExtraInfo(Source source) {
		// Created before showFare runs, since that method and the intro click handler convert dp
		// heights with it.
		du = new DensityUtil(this);
		Resource r = (Resource)source;
		Sight s = (Sight)source;
		// No phone number is passed for sights.
		setPhone(null);
		showFare(s);
		// showSummary and showScenicType both append to comment_layout3, so the intro appears
		// above the type line because it is added first.
		showSummary(s);
		showScenicType();
		showComment();
		showRateList(r, s.getRate().getId());
		showButChange();
	}

	
	/**
	 * @方法功能说明：风景的类型项
	 */
	private void showScenicType(){
		
		View typeView = LayoutInflater.from(mthis).inflate(R.layout.scenic_type_item, null);
		LinearLayout item3 = (LinearLayout) super.findViewById(R.id.comment_layout3);
		item3.addView(typeView);
		
		String types = sourceIndex.getTypeNames();
		if(types==null){
			types = "其他";
		}
		((TextView)typeView.findViewById(R.id.tvTheme)).setText("景点类别:  "+types);
	}
	/**
	 * @方法功能说明：门票信息
	 */
	private void showFare(final Sight s){
		// No fare section at all when the ticket price is null or empty.
		if(TextUtils.isEmpty(s.getTicketprice()))
			return;
		View sumView = LayoutInflater.from(mthis).inflate(R.layout.sce_summary_item, null);
		LinearLayout item2 = (LinearLayout) super.findViewById(R.id.comment_layout2);
		item2.addView(sumView);
		
		((TextView)sumView.findViewById(R.id.sce_title_tv)).setText("景点门票");
		final TextView tvInfo = ((TextView)sumView.findViewById(R.id.sce_info_tv));
		// The same LayoutParams object is kept and changed by the click listener, then set again
		// so the view lays itself out with the new height.
		final ViewGroup.LayoutParams params= tvInfo.getLayoutParams();
		
		tvInfo.setText(s.getTicketprice());
		// The fare text starts clipped to a fixed height of 20dp, converted to pixels by
		// DensityUtil.
		final int height = du.dip2px(20f);
		params.height=height;
		tvInfo.setLayoutParams(params);
		
		final ImageView arrow = (ImageView)sumView.findViewById(R.id.sce_arrow_iv);
		
		
		sumView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Switches between the fixed 20dp height with a down arrow and WRAP_CONTENT with
				// an up arrow.
				if(isAllFare){
					isAllFare=false;
					params.height=height;
					tvInfo.setLayoutParams(params);
					arrow .setBackgroundResource(R.drawable.ic_arrow_bottom);
				}else{
					isAllFare=true;
					params.height=ViewGroup.LayoutParams.WRAP_CONTENT;
					tvInfo.setLayoutParams(params);
					arrow .setBackgroundResource(R.drawable.ic_arrow_top);
				}
			}
		});
		
		
	}
	/**
	 * @方法功能说明：景点介绍
	 */
	private void showSummary(final Sight s){
		if(TextUtils.isEmpty(s.getIntro()))
			return;
		View sumView = LayoutInflater.from(mthis).inflate(R.layout.sce_summary_item, null);
		LinearLayout item3 = (LinearLayout) super.findViewById(R.id.comment_layout3);
		// Unlike comment_layout2 in showFare, this container is made visible here; showScenicType
		// adds its line to it later.
		item3.setVisibility(View.VISIBLE);
		item3.addView(sumView);
		
		((TextView)sumView.findViewById(R.id.sce_title_tv)).setText("景点介绍");
		// Assigns the tvInfo field, which the click listener reads when it runs.
		tvInfo = ((TextView)sumView.findViewById(R.id.sce_info_tv));
		tvInfo.setText(s.getIntro());
		
		 // No height is set up front, so the intro first shows at its layout height; the first
		 // click sets WRAP_CONTENT, and later clicks alternate with a 58dp collapsed height.
		 final ViewGroup.LayoutParams params= tvInfo.getLayoutParams();
		
		
		
		
		final ImageView arrow = (ImageView)sumView.findViewById(R.id.sce_arrow_iv);
		
		
		sumView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isAllSummary){
					isAllSummary=false;
					params.height=du.dip2px(58f);
					tvInfo.setLayoutParams(params);
					arrow .setBackgroundResource(R.drawable.ic_arrow_bottom);
				}else{
					isAllSummary=true;
					params.height=ViewGroup.LayoutParams.WRAP_CONTENT;
					tvInfo.setLayoutParams(params);
					arrow .setBackgroundResource(R.drawable.ic_arrow_top);
				}
			}
		});
		
	}
	private void showRateList(Resource r , Integer rateId){
		// With no reviews the rank, totals and review list are all skipped.
		if(commCount==0){
			return;
		}
		View review = LayoutInflater.from(mthis).inflate(R.layout.resource_review_item, null);
		LinearLayout item4  = (LinearLayout) super.findViewById(R.id.comment_layout4);
		// Unlike the merchant page, rank and totals are shown: order 3 in a city with 120 sights
		// reads 第3名 and 120个 followed by the city name and 景点.
		item4.addView(review);
		((TextView)review.findViewById(R.id.tvRank)).setText("第"+r.getOrder()+"名  ");
		((TextView)review.findViewById(R.id.totalTx)).setText(TempContent.getCity().getSightCount().toString()+"个"+TempContent.getCityName()+"景点");
		((TextView)review.findViewById(R.id.rateCountTx)).setText(sourceIndex.getCommentCount()+"条点评");
		
		// ComSer fills in the individual reviews for this rate id.
		ComSer.getInstance().showRateList(mthis, review, daoHolder, sourceIndex, rateId);
	}
		/**
	 * @方法功能说明：填写点评
	 */
	private void showComment(){
		initComment();
		butComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the resource id as a String and its name, the same extras that DraftsAct
				// sends when reopening a draft.
				Intent addComm = new Intent(DetSight.this, CommentSightAct.class);
				addComm.putExtra("id", tempResource.getId()+"");
				addComm.putExtra("name", tempResource.getName());
				DetSight.this.startActivityForResult(addComm, 16);
			}
		});
	}
	private void showButChange(){
		// The booking control from the base layout is hidden on this page.
		booking.setVisibility(View.GONE);
	}
}
