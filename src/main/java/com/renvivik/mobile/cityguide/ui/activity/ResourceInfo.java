/*
 * Base detail screen for one hotel, sight or merchant, read from shared static state:
 * TempContent.sourceIndex for the index entry and TempContent.resource for the full record.
 * onCreate inflates the layout and initData marks the entry viewed, fills the header, website,
 * photo and favourite button, wires booking, and ends with the subclass hook initExtraInfo. The
 * favourite state callback does not draw the button itself; it posts to favHandler, and the "more
 * comments" row is shown through moreCommentHandler. initComment fills the comment list and is
 * rerun when a comment editor started with request code 16 returns.
 */
package com.renvivik.mobile.cityguide.ui.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvivik.framework.activity.BaseActivity;
import com.renvivik.framework.util.Tools;
import com.renvivik.framework.util.ViewUtil;
import com.renvivik.mobile.cityguide.dao.IOfflineDaoHolder;
import com.renvivik.mobile.cityguide.entity.EntityType;
import com.renvivik.mobile.cityguide.entity.TempContent;
import com.renvivik.mobile.cityguide.ui.Plugin;
import com.renvivik.mobile.cityguide.ui.action.impl.PoiHistoryAction;
import com.renvivik.mobile.cityguide.ui.action.impl.ViewEventHistoryAction;
import com.renvivik.mobile.cityguide.ui.activity.dialog.AppDialog;
import com.renvivik.mobile.cityguide.ui.activity.help.ImageUtil;
import com.renvivik.mobile.cityguide.ui.activity.help.ListHeightUtils;
import com.renvivik.mobile.cityguide.ui.activity.map.common.impl.MapHelper;
import com.renvivik.mobile.cityguide.ui.adapter.CommentListAdapter;
import com.renvivik.mobile.cityguide.ui.config.DataCfg;
import com.renvivik.mobile.cityguide.ui.service.ComSer;
import com.renvivik.mobile.cityguide.vo.Comment;
import com.renvivik.mobile.cityguide.vo.Resource;
import com.renvivik.mobile.cityguide.vo.Source;
import com.renvivik.mobile.cityguide.vo.SourceIndex;
import com.mobile.core.dao.tempdata.ITempDaoHolder;
import com.mobile.core.event.IDataEvent;
import com.mobile.core.util.DateUtil;
import com.mobile.core.util.SharedUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public abstract class ResourceInfo extends BaseActivity {
	IOfflineDaoHolder daoHolder = Plugin.getOfflineDaoHolder();
	ITempDaoHolder dao = Plugin.getTempDaoHolder();
	/**
	 * Captured once when the activity is constructed, whereas getCurrentType and the analytics
	 * checks read TempContent.sourceIndex at the moment they run.
	 */
	final SourceIndex sourceIndex = TempContent.sourceIndex;
	PoiHistoryAction poiHistoryAction = PoiHistoryAction.getInstance();
	Resource tempResource;
	ImageView booking;
	/**
	 * Table name to plural segment; the static block fills it for hotel, merchant and sight only.
	 */
	private static Map<String, String> pathMap = new HashMap<String, String>();
	// 点评更新
	Button butComment;
	/**
	 * Full comment count from the last initComment, before the list is cut to five rows.
	 */
	int commCount;
	ListView commentList;

	/**
	 * Created with the activity, so its messages are handled on that activity's thread; it redraws
	 * the favourite icon from sourceIndex.isSaved() and replaces the click listener on every
	 * message.
	 */
	Handler favHandler = new Handler() {
		public void handleMessage(Message msg) {
			getFavImage().setBackgroundResource(DataCfg.setDetFavImg(sourceIndex.isSaved(), getCurrentType().name()));
			getFavImage().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The icon is switched to the opposite state before the flag changes, so it
					// already shows the state this click produces.
					getFavImage().setBackgroundResource(
							DataCfg.setDetFavImg(!sourceIndex.isSaved(), getCurrentType().name()));
					if (!sourceIndex.isSaved()) {
						// Event name defaults to save_merch; only the table names "sight" and
						// "hotel" override it, so any other table also logs save_merch.
						String name = "save_merch";
						if(TempContent.sourceIndex.getTableName().equals("sight")) {
							name = "save_sight";
						}
						if(TempContent.sourceIndex.getTableName().equals("hotel")) {
							name = "save_hotel";
						}
						MobclickAgent.onEvent(ResourceInfo.this, name);
						
						// The in-memory flag flips at once; both persistence callbacks ignore
						// their result, so the screen neither waits for nor reacts to them.
						sourceIndex.setSaved(true);
						ViewEventHistoryAction.getInstance().saveHistory(name, "EventHistory");
						poiHistoryAction.favSourceIndex(new IDataEvent<Boolean>() {

							@Override
							public void onProcessFinish(int arg0, Boolean arg1) {
							}
						}, sourceIndex);
					} else {
						sourceIndex.setSaved(false);
						poiHistoryAction.noFavSourceIndex(new IDataEvent<Boolean>() {

							@Override
							public void onProcessFinish(int arg0, Boolean arg1) {
							}
						}, sourceIndex);
					}
				}
			});
		}
	};

	/**
	 * Sent by listRefresh and also handed to CommentListAdapter through getHandler; it reveals the
	 * "more comments" row and makes it open CommentList.
	 */
	public Handler moreCommentHandler = new Handler() {
		public void handleMessage(Message msg) {
			getMoreCommentLayout().setVisibility(View.VISIBLE);
			getMoreCommentLayout().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent it = new Intent(ResourceInfo.this.mthis, CommentList.class);
					startActivity(it);

				}
			});
		}
	};

	static {
		pathMap.put(EntityType.HOTEL.getTableName(), "hotels");
		pathMap.put(EntityType.MERCHANT.getTableName(), "merchants");
		pathMap.put(EntityType.SIGHT.getTableName(), "sights");
	}

	/**
	 * 16 is the request code listRefresh uses for the comment editors; any result code, including
	 * a cancel, reloads the comments.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 点评返回后页面更新
		if (16 == requestCode) {
			initComment();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resource_info);
		// Must follow setContentView, because everything it calls looks views up by id.
		initData();
		getCompassLayout().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(mthis, Compass.class));
			}
		});
	}

	private EntityType getCurrentType() {
		return EntityType.get(TempContent.sourceIndex.getTableName());
	}

	private void initData() {
		// Viewed flag and time are set before the entry is handed to viewSourceIndex, so that call
		// sees them.
		sourceIndex.setViewed(true);
		sourceIndex.setViewTime(DateUtil.getLongNow());

		poiHistoryAction.viewSourceIndex(new IDataEvent<Boolean>() {

			@Override
			public void onProcessFinish(int arg0, Boolean viewed) {
				Log.i("result", viewed.toString());
			}
		}, sourceIndex);

		initHeadInfoLayout(TempContent.resource);
		initInfowebLayout(TempContent.resource);
		
		// A type-specific default photo is set as background first; ImageUtil.loadBitMap then gets
		// the picture id and the same view.
		getImageSource().setBackgroundResource(DataCfg.getDetDefaultPhoto(getCurrentType().name()));
		
		ImageUtil.loadBitMap(getCurrentType().name(), sourceIndex.getPicId(), getImageSource());
		
		poiHistoryAction.getFavState(new IDataEvent<Boolean>() {

			@Override
			public void onProcessFinish(int arg0, Boolean saved) {
				// The state is stored before the message is posted, since favHandler reads it from
				// sourceIndex.
				sourceIndex.setSaved(saved);
				favHandler.sendEmptyMessage(0);
			}
		}, sourceIndex);
		setBooking();
		// Runs last, after the shared header, website, photo and booking parts are in place.
		initExtraInfo(TempContent.resource);
	}

	/**
	 * The icon comes from DataCfg even for a null or empty number, but only a non-empty number
	 * gets its text and a dial listener; otherwise the text is hidden and this method adds no
	 * listener.
	 */
	public void setPhone(String phone) {
		getPhoneImage().setBackgroundResource(DataCfg.setDetPhoneImg(phone, getCurrentType().name()));

		if (phone != null && !phone.equals("")) {
			getPhoneTx().setText(phone);
			PhoneClickListener phoneClickListener = new PhoneClickListener(phone);
			getPhoneImage().setOnClickListener(phoneClickListener);
		} else {
			getPhoneTx().setVisibility(View.GONE);
		}
	}

	/**
	 * Confirming the booking dialog logs an event and passes the first entry of
	 * DataCfg.getDetBookingPhone() to Tools.call.
	 */
	private void setBooking() {
		booking = (ImageView) findViewById(R.id.det_booking_iv);
		booking.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppDialog.showDetBooking(ResourceInfo.this.mthis, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						MobclickAgent.onEvent(ResourceInfo.this, "hotel_order_ctriptel");
						Tools.call(ResourceInfo.this.mthis, DataCfg.getDetBookingPhone()[0]);
						dialog.dismiss();
					}
				});
			}
		});
	}

	private void initHeadInfoLayout(Source resource) {
		// The cast throws ClassCastException if the record is not a Resource.
		tempResource = (Resource) resource;
		setMapIv();

		ViewUtil.setTitle(mthis, getCurrentType().getDesc() + "详情");
		String name = tempResource.getName();
		// The English name is appended unless it is empty or its trimmed form is already in the
		// name: "西湖" with "West Lake" gives "西湖(West Lake)", while "West Lake" with "West Lake"
		// stays unchanged.
		if (!TextUtils.isEmpty(tempResource.geteName()) && !name.contains(tempResource.geteName().trim())) {
			name += ("(" + tempResource.geteName() + ")");
		}
		getNameTx2().setText(name);

		String addr = tempResource.getAddress();
		if (TextUtils.isEmpty(addr)) {
			// Empty address falls back to city name, a dash and the display name built above, e.g.
			// "Hangzhou-西湖(West Lake)".
			addr = TempContent.getCity().getName() + "-" + name;
		}
		getAddressTx().setText(addr);

		// setPhone, if called later, may hide this text again.
		getPhoneTx().setText(tempResource.getTelephone());
	}

	private void setMapIv() {
		ImageView mapIv = (ImageView) findViewById(R.id.mapIV);

		// Without a location the map button gets the inactive image and no click listener.
		if (!MapHelper.isContainsLocation(sourceIndex)) {
			mapIv.setBackgroundResource(R.drawable.but_det_map_11);
		} else {
			mapIv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(TempContent.sourceIndex.getTableName().equals("sight")) {
						MobclickAgent.onEvent(ResourceInfo.this, "map_for_sight");
					}
					if(TempContent.sourceIndex.getTableName().equals("hotel")) {
						MobclickAgent.onEvent(ResourceInfo.this, "map_for_hotel");
					}
					
					// The Baidu map screen is the default; otherwise checkMapState returning true
					// cancels the click, else the OSM screen is used. The intent carries no
					// extras.
					@SuppressWarnings("rawtypes")
					Class mapActivity = com.renvivik.mobile.cityguide.ui.activity.map.baidu.PoiPointMapActivy.class;
					if (!MapHelper.isBaiDu()) {
						if (MapHelper.checkMapState(ResourceInfo.this))
							return;
						mapActivity = com.renvivik.mobile.cityguide.ui.activity.map.osm.PoiPointMapActivy.class;
					}

					Intent intent = new Intent(mthis, mapActivity);
					startActivity(intent);
				}
			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Clearing this flag makes SearchList.onStart only refresh its adapter instead of
			// running the search again.
			TempContent.isListNeedFresh = false;
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	private void initInfowebLayout(Source source) {
		Resource resource = (Resource) source;

		final TextView websiteTx = (TextView) findViewById(R.id.websiteTx);
		final RelativeLayout websiteLayout = (RelativeLayout) findViewById(R.id.websiteLayout);
		if (resource.getWebsite() == null || resource.getWebsite().equals("")
				|| resource.getWebsite().equals("http://")) {
			websiteLayout.setVisibility(View.GONE);
		} else {
			final String website = resource.getWebsite();

			websiteTx.setText(resource.getWebsite());
			websiteTx.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Uri url = Uri.parse(website);
					Intent it = new Intent(Intent.ACTION_VIEW, url);
					startActivity(it);
				}
			});
		}
	}

	/**
	 * Comments are stored whole in TempContent.comments. With 8 comments commCount is 8 and the
	 * first 5 are shown; with 1 to 5 the list and divider are made visible; with 0 the list is
	 * hidden and a placeholder and "write the first" label appear.
	 */
	protected void initComment() {
		TempContent.comments = ComSer.getInstance().getDetComment(mthis,
				this.sourceIndex.getTableName(), this.sourceIndex.getId());
		commCount = TempContent.comments.size();
		// 超过5条时只显示前5条
		if (commCount > 5) {
			// subList is a view of the stored list, not a copy.
			List<Comment> result = TempContent.comments.subList(0, 5);
			listRefresh(result);
		} else {
			listRefresh(TempContent.comments);
			if (commCount > 0) {
				ImageView line = (ImageView) findViewById(R.id.line_merchant);
				commentList.setVisibility(View.VISIBLE);
				line.setVisibility(View.VISIBLE);
			}
		}
		// 点评更新;暂时若点评了主键的POI,界面改变
		butComment = (Button) findViewById(R.id.add_comment_but);
		// commentList is only non-null here because listRefresh, which assigns it, has already run
		// in both branches.
		if (commCount == 0) {
			commentList.setVisibility(View.GONE);
			TextView tvNull = (TextView) findViewById(R.id.null_comment_tv);
			tvNull.setVisibility(View.VISIBLE);
			tvNull.setText("此" + getCurrentType().getDesc() + "暂无点评");
			butComment.setText("第一个写点评");

		}
		// Key is the entry id as a decimal string, default false; when set, the button is shown as
		// already commented and disabled.
		if (SharedUtil.getPreferBool(mthis, sourceIndex.getId() + "", false)) {
			// 下次启动的时候，发现其中存有标记的关键字
			butComment.setText("已点评");
			butComment.setBackgroundResource(R.drawable.but_orange_30);
			butComment.setTextColor(Color.parseColor("#ece2c9"));
			butComment.setEnabled(false);
		}
	}

	private void listRefresh(final List<Comment> result) {
		commentList = (ListView) findViewById(R.id.comment_list);
		CommentListAdapter adapter = new CommentListAdapter(this, result, false) {

			@Override
			public int getLayout() {
				return R.layout.comment_item;
			}

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// isDraft is null for a posted comment; otherwise its value picks the editor, with
				// "hotel" and "sight" matched and anything else opening the merchant editor.
				String key = result.get(position).isDraft;
				String id = sourceIndex.getId() + "";
				String name = sourceIndex.getName();
				Intent intent = new Intent();
				if (key == null) {
					intent.setClass(ResourceInfo.this, CommentList.class);
					intent.putExtra("position", position);
					// The isDraft extra is decided by the first row, not by the clicked one.
					if (result.get(0).isDraft != null) {
						intent.putExtra("isDraft", true);
					} else {
						intent.putExtra("isDraft", false);
					}
					startActivity(intent);
				} else// 跳到评论编辑
				{

					if ("hotel".equals(key)) {
						intent.setClass(ResourceInfo.this, CommentHotelAct.class);

					} else if ("sight".equals(key)) {
						intent.setClass(ResourceInfo.this, CommentSightAct.class);

					} else {
						intent.setClass(ResourceInfo.this, CommentMerchAct.class);
					}
					intent.putExtra("id", id);
					intent.putExtra("name", name);
					// Request code 16 is what onActivityResult matches to reload the comments.
					startActivityForResult(intent, 16);
				}
			}

			@Override
			public Handler getHandler() {
				return moreCommentHandler;
			}
		};
		commentList.setAdapter(adapter);
		commentList.setOnItemClickListener(adapter);
		ListHeightUtils.setListViewHeightBasedOnChildren(commentList);

		// Both counts must reach six: commentCount 10 with a five-row list sends nothing.
		if (sourceIndex.getCommentCount() >= 6 && result.size() >= 6) {
			moreCommentHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Each accessor looks the view up again on every call and yields null if the current layout
	 * lacks that id.
	 */
	protected ImageView getImageSource() {
		return (ImageView) findViewById(R.id.imageView1);
	}

	protected RelativeLayout getFacilityLayout() {
		return (RelativeLayout) findViewById(R.id.facility_layout);
	}

	protected RelativeLayout getCompassLayout() {
		return (RelativeLayout) findViewById(R.id.RelativeLayout1);
	}

	protected RelativeLayout getMoreCommentLayout() {
		return (RelativeLayout) findViewById(R.id.moreCommentLayout);
	}

	protected LinearLayout getContentLayout() {
		return (LinearLayout) findViewById(R.id.content_layout);
	}

	protected TextView getAddressTx() {
		return (TextView) findViewById(R.id.addressTX);
	}

	protected TextView getPhoneTx() {
		return (TextView) findViewById(R.id.phoneTx);
	}

	protected TextView getNameTx2() {
		return (TextView) findViewById(R.id.textName2);
	}

	protected TextView getWebTx() {
		return (TextView) findViewById(R.id.websiteTx);
	}

	protected ImageView getFavImage() {
		return (ImageView) findViewById(R.id.favBtn);
	}

	protected ImageView getPhoneImage() {
		return (ImageView) findViewById(R.id.phoneBtn);
	}

	protected LinearLayout getComment() {
		return (LinearLayout) findViewById(R.id.comment);
	}

	/**
	 * Called at the end of initData with TempContent.resource for the type-specific sections.
	 */
	protected abstract void initExtraInfo(Source source);

	/**
	 * Logs an analytics event for sights and hotels, then opens the dialer with a "tel:" URI;
	 * ACTION_DIAL fills in the number without placing the call.
	 */
	private class PhoneClickListener implements View.OnClickListener {
		private String phoneNum;

		protected PhoneClickListener(String phoneNum) {
			this.phoneNum = phoneNum;
		}

		@Override
		public void onClick(View v) {
			if(TempContent.sourceIndex.getTableName().equals("sight")) {
				MobclickAgent.onEvent(ResourceInfo.this, "call_sight");
			}
			if(TempContent.sourceIndex.getTableName().equals("hotel")) {
				MobclickAgent.onEvent(ResourceInfo.this, "call_hotel");
			}
			
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:" + phoneNum));
			startActivity(intent);

		}

	}

}
