/*
 * Builds the merchant detail page on top of ResourceInfo. When initExtraInfo receives the loaded
 * source, it treats that one object as both a Resource and a Merchant and fills numbered
 * comment_layout containers with inflated sections. The type section is always added, while the
 * recommendation, summary and review sections are added only when their data exists. The comment
 * button opens CommentMerchAct with request code 16, and onActivityResult uses that same code to
 * set the comment area up again afterwards.
 */
package com.renvivik.mobile.cityguide.ui.activity;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.renvivik.mobile.cityguide.ui.service.ComSer;
import com.renvivik.mobile.cityguide.vo.Merchant;
import com.renvivik.mobile.cityguide.vo.Resource;
import com.renvivik.mobile.cityguide.vo.Source;

/**
 * @类功能说明：商户的详情展示页面
 */
public class DetMerchant extends ResourceInfo
{
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// 16 matches the request code sent from showComment, so only a return from the merchant
		// comment screen rebuilds the comment button; other request codes are ignored here.
		if (16 == requestCode)//评论成功
		{
			showComment();
		}
	}

	@Override
	protected String getPageName() {
		return "merchant_detail";
	}
	@Override
	protected void initExtraInfo(Source source) {
		// Both casts apply to the same object, so the source must be a Merchant that is also a
		// Resource, or a ClassCastException is thrown here.
		Resource r = (Resource)source;
		Merchant m = (Merchant)source;
		setPhone(m.getTelephone());
		// Each show method appends to its own container (comment_layout2, 3, 4 and 6), so the
		// on-screen order comes from the layout, not from the order of these calls.
		showRestaType(m);
		showRecommend(m);
		showComment();
		showRateList(r, m.getRate().getId());
		showSummary(m);
		showButChange();
	}
	
	
	/**
	 * @方法功能说明：餐厅类别项
	 */
	private void showRestaType(Merchant m){
		
		// The inflated view has a null parent and is attached below; comment_layout2 is made
		// visible because this section is added for every merchant.
		View restaType = LayoutInflater.from(mthis).inflate(R.layout.resource_detail_type_item, null);
		LinearLayout item2 = (LinearLayout) super.findViewById(R.id.comment_layout2);
		item2.setVisibility(View.VISIBLE);
		item2.addView(restaType);
		
		
		//人均
		TextView tvPerson = (TextView)restaType.findViewById(R.id.tvType);
		tvPerson.setText("人均：");
		// A price of 0 shows " -"; otherwise the currency from the index is prefixed, so a
		// currency of "$" and a price of 85 read "$85".
		if(m.getPrice().intValue()==0){
			((TextView)restaType.findViewById(R.id.priceTv)).setText(" -");
		}else{
			((TextView)restaType.findViewById(R.id.priceTv)).setText(sourceIndex.getCurrency()+m.getPrice().toString());
		}
		//菜系
		TextView tvFlavor = (TextView)restaType.findViewById(R.id.textViewFlavor);
		String types = sourceIndex.getTypeNames();
		// Falls back to 其他 only when the type names are null; an empty string is shown as is.
		if(types==null){
			types = "其他";
		}
		tvFlavor.setText("菜系："+types);
		
		//餐厅评星级
		TextView starTx = (TextView)restaType.findViewById(R.id.starTx);
		starTx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		starTx.setTextColor(0xff808080);
		starTx.setText("推荐：");
		RatingBar rb_star = (RatingBar) restaType.findViewById(R.id.small_ratingbar);
		// The score is handed straight to the RatingBar, which draws it using the star count and
		// step size set in the layout.
		float score = sourceIndex.getScore();
		rb_star.setRating(score);
		
		//图标
		ImageView iv_rest = (ImageView) restaType.findViewById(R.id.imageType);
		iv_rest.setImageResource(R.drawable.ahead_merchant);

	}
	/**
	 * @方法功能说明：点评项
	 */
	private void showRateList(Resource r , Integer rateId){
		// With no reviews the whole review block, including its count line, is left out.
		if(commCount==0){
			return;
		}
		View review = LayoutInflater.from(mthis).inflate(R.layout.resource_review_item, null);
		LinearLayout item4 = (LinearLayout) super.findViewById(R.id.comment_layout4);
		item4.addView(review);
		
		((TextView)review.findViewById(R.id.tvRank)).setVisibility(View.GONE);
		((TextView)review.findViewById(R.id.totalTx)).setVisibility(View.GONE);
		((TextView)review.findViewById(R.id.rateCountTx)).setText(sourceIndex.getCommentCount()+"条点评");
		// ComSer loads and draws the individual reviews into the inflated view, filtered by the
		// rate id taken from the merchant.
		ComSer.getInstance().showRateList(mthis, review, daoHolder, sourceIndex, rateId);
	}
	private void showRecommend(Merchant m){
		// TextUtils.isEmpty treats both null and "" as missing, so no recommendation section is
		// added then.
		if(TextUtils.isEmpty(m.getReason()))
			return;
		//餐厅推荐
		View recommView = LayoutInflater.from(mthis).inflate(R.layout.restaurant_recomm_item, null);
		LinearLayout item3 = (LinearLayout) super.findViewById(R.id.comment_layout3);
		// The reason goes through Html.fromHtml, so markup in it shows as formatting rather than
		// literal tags.
		item3.addView(recommView);
		
		((TextView)recommView.findViewById(R.id.resonTX)).setText(Html.fromHtml(m.getReason()));
	}
	private void showSummary(Merchant m){
		if(TextUtils.isEmpty(m.getIntro()))
			return;
		View sumView = LayoutInflater.from(mthis).inflate(R.layout.resource_summary_item, null);
		LinearLayout item6 = (LinearLayout) super.findViewById(R.id.comment_layout6);
		item6.addView(sumView);
		
		((TextView)sumView.findViewById(R.id.titleInfoTV)).setText("餐馆介绍");
		((TextView)sumView.findViewById(R.id.infoTX)).setText(m.getIntro());
	}
	private void showComment(){
		initComment();
		// The listener reads tempResource when clicked, sending its id (turned into a String by
		// concatenation) and its name to the comment screen.
		butComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent addComm = new Intent(DetMerchant.this, CommentMerchAct.class);
				addComm.putExtra("id", tempResource.getId()+"");
				addComm.putExtra("name", tempResource.getName());
				DetMerchant.this.startActivityForResult(addComm, 16);
			}
		});
	}
	private void showButChange(){
		// The booking control from the base layout is hidden on this page.
		booking.setVisibility(View.GONE);
	}
}
