/*
 * Hotel review screen built on CommentBase. It finds the form views, restores any stored draft for
 * the id into the edit boxes, five rating bars and trip-type label, and snapshots that state into
 * inCont. setParameters reads the views back into the shared fields and into draftCont using the
 * same "/;"-separated layout, so the base class can tell whether anything changed. submit lets the
 * base class validate, then posts the review over HTTP, and checkPost turns the JSON reply into a
 * success or failure dialog plus analytics events.
 */
package com.renvivik.mobile.cityguide.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvivik.framework.util.ViewUtil;
import com.renvivik.mobile.cityguide.ui.Plugin;
import com.renvivik.mobile.cityguide.ui.activity.dialog.AppDialog;
import com.renvivik.mobile.cityguide.ui.config.DataCfg;
import com.renvivik.mobile.cityguide.ui.service.ComSer;
import com.renvivik.mobile.cityguide.vo.DraftBean;
import com.mobile.core.event.IDataEvent;
import com.mobile.core.util.AppUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentHotelAct extends CommentBase {
	private TextView tvType;
	// 标题与内容

	private EditText etTitle;
	private EditText etContent;
	// 总分评分
	private RatingBar ratingBar;
	private RatingBar rating_fjws;
	private RatingBar rating_zbhj;
	private RatingBar rating_jdfw;
	private RatingBar rating_sssb;

	// 评分分数
	private String ratingRoom;
	private String ratingAtmosphere;
	private String ratingService;
	private String ratingCostBenefit;
	/**
	 * Scores split from the draft's rate field, comma-separated in the order overall, room,
	 * atmosphere, service, value.
	 */
	private String[] paraRate;

	/**
	 * Trip type code: picker index i is sent as (i + 1) * 10, except index 7, which is sent as
	 * "0". select holds the matching picker index, or -1 when none is chosen.
	 */
	private String tripRadio = "0";
	private int select = -1;
	boolean isDrafts = false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 14 is the login screen opened by checkParameters; the review is resubmitted only
		// if login data now exists.
		if (requestCode == 14 && AppUtil.getLoginData() != null) {
			//如果登录成功后则继续点评
			submit();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_hotel);
		// initLayout must run first because initParameters writes the restored values into the
		// views it finds.
		initLayout();
		initParameters();
		ViewUtil.setTitle(mthis, "点评：" + name);
	}

	/**
	 * 活动初始化参数<br>
	 * 本地数据库中是否有保存的草稿<br>
	 * 加载默认的参数
	 */

	private void initParameters() {
		type = "hotel";

		if (name != null) {
			// Set whenever the "name" extra is present; checkPost uses it to send the extra draft
			// analytics event.
			isDrafts = true;
		}
		// 调取数据
		DraftBean draft = ComSer.getInstance().getDraftData(mthis, id);

		if (draft != null) {
			title = draft.getTitle();
			content = draft.getContent();
			inRate = draft.getRate();
			tripRadio = draft.getTrip();

			if (tripRadio == null) {
				tripRadio = "0";
			} else {
				// This reverses the trip code: "30" gives 30 / 10 - 1 = 2, and "0" gives -1, which
				// is mapped to the last entry, 7.
				select = Integer.parseInt(tripRadio) / 10 - 1;
				if (select == -1) {
					select = 7;
				}
				tvType.setText(DataCfg.getComHotTypeData()[select]);
			}

			if (!TextUtils.isEmpty(inRate)) {
				paraRate = inRate.split(",");
				if (paraRate.length > 0 && paraRate[0] != null) {
					rate = paraRate[0];
					ratingBar.setRating(Float.parseFloat(rate));
				}
				if (paraRate.length > 1 && paraRate[1] != null) {
					ratingRoom = paraRate[1];
					rating_fjws.setRating(Float.parseFloat(ratingRoom));
				}
				if (paraRate.length > 2 && paraRate[2] != null) {
					ratingAtmosphere = paraRate[2];
					rating_zbhj.setRating(Float.parseFloat(ratingAtmosphere));
				}
				if (paraRate.length > 3 && paraRate[3] != null) {
					ratingService = paraRate[3];
					rating_jdfw.setRating(Float.parseFloat(ratingService));
				}
				if (paraRate.length > 4 && paraRate[4] != null) {
					ratingCostBenefit = paraRate[4];
					rating_sssb.setRating(Float.parseFloat(ratingCostBenefit));
				}
			}
			// 设置评论/草稿数据
			if (!TextUtils.isEmpty(title)) {
				etTitle.setText(title);
			}

			if (!TextUtils.isEmpty(content)) {
				etContent.setText(content);
			}
		}

		// The default matches what five unrated bars serialize to, so an untouched new form equals
		// its snapshot.
		if (inRate == null) {
			inRate = "0.0,0.0,0.0,0.0,0.0";
		}
		// Built with the same field order and separators as draftCont in setParameters; checkSave
		// relies on the two matching when the form is unchanged.
		inCont = id + "/;" + name + "/;" + title + "/;" + content + "/;"
				+ inRate + "/;" + wDate + "/;" + tripRadio;

		// With no restored score, the first user rating should show its label at once. With a
		// restored score, the setRating call above already fired the listener and used up the base
		// class's first-call skip.
		if (ratingBar.getRating() == 0f) {
			// 尚未评分时，首次评分即显示提示
			isChange = true;
		}
	}

	/**
	 * 活动界面的初始化，<br>
	 * 按钮，布局等
	 */
	private void initLayout() {
		etTitle = (EditText) findViewById(R.id.com_hotel_title);
		etContent = (EditText) findViewById(R.id.com_hotel_content);

		tvType = (TextView) findViewById(R.id.comm_hot_type_tv);

		// 保存按钮
		Button butSave = (Button) findViewById(R.id.comm_hotel_save);
		butSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveDraft();
			}
			

		});
		// 提交按钮
		Button butSubmit = (Button) findViewById(R.id.comm_hotel_submit);
		butSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submit();
			}
		});

		// 点评评分
		ratingBar = (RatingBar) findViewById(R.id.com_dp_rb);
		ratingBar
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						// Clearing the bar to zero shows nothing, and a half-star rating is
						// truncated, so 3.5 shows the label for 3.
						if (ratingBar.getRating() > 0f) {
							RelativeLayout rl2 = (RelativeLayout) findViewById(R.id.com_sight_title_rl2);
							TextView title = (TextView) findViewById(R.id.com_main_title3);
							int center = rl2.getWidth() / 2;
							showToast(title, (int) rating, center);
						}
					}
				});
		// 旅游类型
		RelativeLayout rlType = (RelativeLayout) findViewById(R.id.com_hot_type_rl);
		rlType.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppDialog.showComHotType(mthis, select,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								tvType.setText(DataCfg.getComHotTypeData()[which]);
								select = which;
								// Example: picking index 2 stores "30", which is read back as
								// index 2 when a draft is restored.
								tripRadio = String.valueOf((which + 1) * 10);
								if (7 == which) {
									// 其它,为0
									tripRadio = "0";
								}
								dialog.dismiss();
							}
						});

			}
		});

		rating_fjws = (RatingBar) findViewById(R.id.com_hotel_rat_fjws);
		rating_zbhj = (RatingBar) findViewById(R.id.com_hotel_rat_zbhj);
		rating_jdfw = (RatingBar) findViewById(R.id.com_hotel_rat_jdfw);
		rating_sssb = (RatingBar) findViewById(R.id.com_hotel_rat_sssb);

	}

	/**
	 * 提交按钮<br>
	 * 检查各项参数是否正确输入<br>
	 * 提交失败则提示<br>
	 * 提交成功则清除草稿
	 */
	@Override
	public void submit() {
		// The base class runs setParameters and checkParameters, which set isOk; the request is
		// sent only when isOk is true.
		super.submit();
		if (isOk) {
			ViewUtil.showLoading(mthis, "提交中,请稍候...");
			// Each score is sent as its first character only, so "4.0" goes as "4". The reply
			// string is handled by checkPost.
			Plugin.getHttp4CityGuide().commentHotel(new IDataEvent<String>() {

				@Override
				public void onProcessFinish(int what, String result) {
					checkPost(result);
				}
			}, id, title, content, rate.substring(0, 1), token, name,
					ratingRoom.substring(0, 1),
					ratingAtmosphere.substring(0, 1),
					ratingService.substring(0, 1),
					ratingCostBenefit.substring(0, 1), tripRadio, "");
		}
	}

	@Override
	public void saveDraft() {
		MobclickAgent.onEvent(this, "hotel_review_draft_saved");
		super.saveDraft();
	}

	@Override
	public void setParameters() {
		title = etTitle.getText().toString().trim();
		content = etContent.getText().toString().trim();
		rate = String.valueOf(ratingBar.getRating());
		token = AppUtil.getLoginData();
		// The login token may carry a second "|"-separated part, which is used as the nickname.
		if(!TextUtils.isEmpty(token)){
			String[] tokenParts = token.split("\\|");
			if (tokenParts.length > 1) {
				nickname = tokenParts[1];
			}
		}
		ratingRoom = String.valueOf(rating_fjws.getRating());
		ratingAtmosphere = String.valueOf(rating_zbhj.getRating());
		ratingService = String.valueOf(rating_jdfw.getRating());
		ratingCostBenefit = String.valueOf(rating_sssb.getRating());

		// The five scores are joined by commas between the "/;" fields, e.g. 4.0,3.0,5.0,4.0,2.0,
		// which is the layout initParameters splits back apart.
		draftCont = id + "/;" + name + "/;" + title + "/;" + content + "/;"
				+ rate + ("," + ratingRoom) + ("," + ratingAtmosphere)
				+ ("," + ratingService) + ("," + ratingCostBenefit) + "/;"
				+ wDate + "/;" + tripRadio;

	}

	private void checkPost(String result) {
		ViewUtil.closeLoading(mthis);
		// An empty reply only closes the loading indicator and shows no dialog.
		if (!TextUtils.isEmpty(result)) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				// The reply must hold a boolean Success, and Message is shown when it is false. A
				// missing key or malformed JSON falls through to the generic network-error dialog.
				boolean success = jsonObject.getBoolean("Success");
				if (success) {
					showSuccess();
					MobclickAgent.onEvent(this, "hotel_review_submit_succeed");
					if(isDrafts){
						MobclickAgent.onEvent(this, "review_from_draft");
					}
				} else {
					String msg = jsonObject.getString("Message");
					// 提交失败
					showFail(msg);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				showFail("网络错误，请稍后再试");
			}
		}

	}

	@Override
	protected String getPageName() {
		return "hotelreview";
	}

}
