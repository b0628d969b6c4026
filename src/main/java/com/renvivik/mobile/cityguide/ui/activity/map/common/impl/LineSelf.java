/*
 * Abstract base for a line screen that reads the current line from TempContent, numbers its active
 * spots and fills a gallery adapter with them. Gallery positions are read as 0 for the line's
 * start, 1 to spots.size() for spots (spot index position - 1), and spots.size() + 1 for its end.
 * Click, selection and touch-end listeners keep the detail panel, order dots and line images in
 * step with chosenPosition and ask the subclass to draw map items. The constructor runs init(),
 * which calls getRootView() and getContext() before any subclass constructor body runs, so those
 * overrides must not depend on subclass fields.
 */
package com.renvivik.mobile.cityguide.ui.activity.map.common.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renvivik.mobile.cityguide.dao.IOfflineDaoHolder;
import com.renvivik.mobile.cityguide.entity.EntityType;
import com.renvivik.mobile.cityguide.entity.TempContent;
import com.renvivik.mobile.cityguide.ui.MyGallery;
import com.renvivik.mobile.cityguide.ui.Plugin;
import com.renvivik.mobile.cityguide.ui.UiHelper;
import com.renvivik.mobile.cityguide.ui.action.impl.PoiHistoryAction;
import com.renvivik.mobile.cityguide.ui.activity.R;
import com.renvivik.mobile.cityguide.ui.activity.map.common.ILineSelf;
import com.renvivik.mobile.cityguide.ui.adapter.LineGalleryAdapter;
import com.renvivik.mobile.cityguide.ui.service.ComSer;
import com.renvivik.mobile.cityguide.vo.Line;
import com.renvivik.mobile.cityguide.vo.SourceIndex;
import com.renvivik.mobile.cityguide.vo.Spot;
import com.mobile.core.event.IDataEvent;
import com.mobile.core.util.DateUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

@SuppressLint("HandlerLeak")
public abstract class LineSelf implements ILineSelf {
	/**
	 * Taken from TempContent.line in InitContent; its name and intro fill the panel at the start
	 * and end positions.
	 */
	private Line line;

	/**
	 * The line's own spot list, numbered in place by InitContent; click and refresh code index it
	 * with position - 1.
	 */
	private List<Spot> spots;
	/**
	 * Last gallery position clicked or selected; GalleryRefresh reads it only when its delayed
	 * task runs.
	 */
	private int chosenPosition = 0;
	/**
	 * Stays false until a selection or startClick, and GalleryRefresh does nothing while it is
	 * false.
	 */
	private boolean isSelected = false;

	public LineGalleryAdapter mImageAdapter;

	// 视图

	LinearLayout lineLay;
	MyGallery gallery1;
	ImageView butGallery;
	Animation ani_gal_in;

	Animation ani_gal_out;
	// 帮助
	final IOfflineDaoHolder daoHolder = Plugin.getOfflineDaoHolder();
	/**
	 * Field initialisers run before the constructor body, so this is the TempContent.sourceIndex
	 * current at construction, which InitContent marks as viewed.
	 */
	final SourceIndex sourceIndex = TempContent.sourceIndex;

	// 状态

	private Animation.AnimationListener anim_gallery_out = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// The gallery is removed only after the out-animation ends, and the button appears so
			// showGallery can bring it back.
			gallery1.setVisibility(View.GONE);
			butGallery.setVisibility(View.VISIBLE);
		}
	};
	/**
	 * Starts true; showGallery and hiddenGallery act only when this flag changes state, so
	 * repeated calls are no-ops.
	 */
	private boolean isShowGal = true;

	// handle

	private final Handler spotHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// msg.what is a spot index; the gallery moves to index + 1 because position 0 is the
			// start slot, e.g. what 2 selects position 3, the third spot.
			int index = msg.what;

			// 多一个导航点
			if (chosenPosition == 0) {
				findMyGallery().setSelection(index + 1);
			} else {
				findMyGallery().setSelection(index + 1);
			}

		};
	};

	PoiHistoryAction poiHistoryAction = PoiHistoryAction.getInstance();

	public LineSelf() {
		init();
	}

	public void showGallery() {
		if (isShowGal == false) {
			butGallery.setVisibility(View.GONE);
			gallery1.setVisibility(View.VISIBLE);
			gallery1.startAnimation(ani_gal_in);
			isShowGal = true;
		}
	}

	/**
	 * The content layout is hidden at once, while the gallery itself is hidden by the animation
	 * listener when the out-animation ends.
	 */
	public void hiddenGallery() {

		if (isShowGal == true) {
			gallery1.startAnimation(ani_gal_out);
			lineLay.setVisibility(View.GONE);
			isShowGal = false;
		}
	}

	public abstract View getRootView();

	public abstract Activity getContext();

	public abstract void back();

	/**
	 * Called with spot index 0 after loading and with position - 1 on each refresh of a spot
	 * position.
	 */
	public abstract void drowMapItem(Line line, int num);

	/**
	 * Callers send a spot index as msg.what to move the gallery to that spot.
	 */
	public Handler spotHandler() {
		return spotHandler;
	}

	/**
	 * InitContent must run first because it loads line and spots, which the listeners set in
	 * InitLayout read; both look views up through find* rather than the fields cached afterwards.
	 */
	public void init() {
		InitContent();
		InitLayout();
		lineLay = (LinearLayout) getRootView().findViewById(R.id.contentLayout);

		butGallery = (ImageView) getRootView().findViewById(R.id.line_gallery_but);
		// 功能动画
		ani_gal_in = AnimationUtils.loadAnimation(getContext(), R.anim.line_gallery_in);
		ani_gal_out = AnimationUtils.loadAnimation(getContext(), R.anim.line_gallery_out);
		ani_gal_out.setAnimationListener(anim_gallery_out);
		// Same view that findMyGallery() returns; cached here for the show and hide animations.
		gallery1 = (MyGallery) getRootView().findViewById(R.id.gallery1);
	}

	private void InitLayout() {
		/**
		 * 画廊
		 */
		findMyGallery().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {

				// id 为 0 的点不做处理
				if (position > 0 && position < spots.size() + 1) {
					int spotId = spots.get(position - 1).getId();
					if (spotId == 0) {
						return;
					}
				}
				try {
					// 判断显示还是隐藏
					if (findContentLayout().getVisibility() != View.GONE && chosenPosition == position) {
						findContentLayout().setVisibility(View.GONE);
					} else {
						chosenPosition = position;
						findTVContent().setText(spots.get(position - 1).getIntro());
						findContentLayout().setVisibility(View.VISIBLE);

						findTVLineOrder().setVisibility(View.VISIBLE);
						findTVLineOrder().setText("");

						// A truePosition of 0 means InitContent did not number the spot, so the
						// order text stays empty.
						if (spots.get(chosenPosition - 1).getTruePosition() != 0)
							findTVLineOrder().setText(Integer.toString(spots.get(chosenPosition - 1).getTruePosition()));
						if (position > 0) {
							findTVTitle().setText(spots.get(position - 1).getName().trim());
							// The tag carries the resource id that the title click handler loads.
							findDialogTitle().setTag(spots.get(position - 1).getResource_id());
						}
						view.findViewById(R.id.tvOrderBottom).setBackgroundResource(R.drawable.diy_dot_current);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// 触屏位置改白点
		findMyGallery().setCallBack(new MyGallery.ICallBack() {

			@Override
			public void onTouchEnd() {
				// Dots and line images are redrawn only when a touch ends, through the delayed
				// GalleryRefresh.
				GalleryRefresh();
			}
		});

		// 当前图
		/**
		 * 画廊
		 */
		findMyGallery().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View view, int position, long arg3) {
				chosenPosition = position;
				isSelected = true;
				// == 0 说明已经到了开始点
				if (chosenPosition == 0) {
					findTVLineOrder().setVisibility(View.GONE);
					findTVContent().setText(line.getIntro());
					findTVTitle().setPadding(0, 0, 0, 0);
					findTVTitle().setText(line.getName());
					((ImageView) view.findViewById(R.id.ivLine)).setImageResource(R.drawable.diy_line_togo2);
					// 标题 设为不可用
					findTitleArrow().setVisibility(View.GONE);
					findDialogTitle().setEnabled(false);
					// Re-armed at the start so the next refresh at position 1 hides the content
					// panel once.
					isShowCont = true;
				}
				// == spots.size() + 1 说明这是个结束点
				else if (chosenPosition == (spots.size() + 1)) {
					findTVLineOrder().setVisibility(View.GONE);
					findTVContent().setText(line.getIntro());
					findTVTitle().setPadding(0, 0, 0, 0);
					findTVTitle().setText(line.getName());
					((ImageView) view.findViewById(R.id.ivLine)).setImageResource(R.drawable.diy_line_passed2);
					// 标题 设为不可用
					findTitleArrow().setVisibility(View.GONE);
					findDialogTitle().setEnabled(false);
				} else {
					if (position > 0) {
						findDialogTitle().setTag(spots.get(position - 1).getResource_id());
					}
					if (view.findViewById(R.id.tvOrderBottom) != null) {
						view.findViewById(R.id.tvOrderBottom).setBackgroundResource(R.drawable.diy_dot_current);

						View view2 = mImageAdapter.getConvertViews().get(position + 1);
						// 改下一个
						View view3 = mImageAdapter.getConvertViews().get(position - 1);
						// 改上一个

						if (null != view2 && position < spots.size()) {
							TextView ivOrder = (TextView) view2.findViewById(R.id.tvOrderBottom);
							if (ivOrder != null)
								ivOrder.setBackgroundResource(R.drawable.diy_dot_togo);
						}

						if (null != view3 && position > 1) {
							TextView ivOrder = (TextView) view3.findViewById(R.id.tvOrderBottom);
							if (ivOrder != null)
								ivOrder.setBackgroundResource(R.drawable.diy_dot_togo);
						}
					}

				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		findDialogTitle().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Holds the resource id set by the click or selection handler; nothing happens
				// until one has been stored.
				Object resourceId = v.getTag();
				if (resourceId != null) {
					// Loads the resource asynchronously; on a non-null result it logs an analytics
					// event, stores the resource and its type in TempContent, then opens the info
					// screen.
					daoHolder.getResourceById(new IDataEvent<SourceIndex>() {

						@Override
						public void onProcessFinish(int what, final SourceIndex result) {
							if (result != null) {
								MobclickAgent.onEvent(getContext(), "poi_itinarie");
								TempContent.sourceIndex = result;

								TempContent.currentType = EntityType.get(result.getTableName());
								UiHelper.startInfo();
							}
						}
					}, (Integer) resourceId);
				}

			}
		});

	}

	/**
	 * True at first and set back to true at position 0; GalleryRefresh hides the panel at position
	 * 1 only while it is true, then clears it.
	 */
	boolean isShowCont = true;

	/**
	 * 刷新gallery
	 */

	private void GalleryRefresh() {
		// 是否被选
		if (isSelected == true) {
			// The 300 ms delay lets the gallery settle, and the task reads chosenPosition when it
			// runs, so the most recent selection is used.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					int position = chosenPosition;

					View view1 = mImageAdapter.getConvertViews().get(position);// 第一个不出现画点
					// 当前
					View view2 = mImageAdapter.getConvertViews().get(position + 1);
					// 改下一个
					View view3 = mImageAdapter.getConvertViews().get(position - 1);
					// 改上一个

					// 这是开头，这个点为空

					if (position != 0 && position <= spots.size()) {
						int spotId = spots.get(position - 1).getId();
						if (spotId == 0) {
							findContentLayout().setVisibility(View.GONE);
							((ImageView) view1.findViewById(R.id.ivLine))
									.setBackgroundResource(R.drawable.diy_line_passed);
							((ImageView) view2.findViewById(R.id.ivLine)).setBackgroundResource(R.drawable.diy_line_togo);
							return;
						}
					}

					if (position > 0 && position < spots.size() + 1) {
						// Panel text follows the selection only while the panel is open.
						if (findContentLayout().getVisibility() == View.VISIBLE) {
							findTitleArrow().setVisibility(View.VISIBLE);
							findDialogTitle().setEnabled(true);
							findTVLineOrder().setVisibility(View.VISIBLE);
							findTVContent().setText(spots.get(position - 1).getIntro());
							findTVTitle().setText(spots.get(position - 1).getName().trim());
							findTVLineOrder().setText("");
							if (spots.get(position - 1).getTruePosition() != 0)
								findTVLineOrder().setText(Integer.toString(spots.get(position - 1).getTruePosition()));
						}

						if (null != view1) {
							TextView ivOrder = (TextView) view1.findViewById(R.id.tvOrderBottom);
							ivOrder.setBackgroundResource(R.drawable.diy_dot_current);
						}

						if (null != view3 && position > 1) {
							TextView ivOrder = (TextView) view3.findViewById(R.id.tvOrderBottom);
							if (ivOrder != null)
								ivOrder.setBackgroundResource(R.drawable.diy_dot_togo);
						}

						if (null != view2) {
							ImageView iv = (ImageView) view2.findViewById(R.id.ivLine);
							iv.setBackgroundResource(R.drawable.diy_line_togo);
						}

						// At the last spot the next slot is the end slot, so it gets the closing
						// line image.
						if (null != view2 && position == spots.size())// 结束
						{
							((ImageView) view2.findViewById(R.id.ivLine)).setImageResource(R.drawable.diy_line_togo2);
						}

						// At position 1 the previous slot is the start slot, which gets the passed
						// image; otherwise the current item's line is marked passed.
						if (null != view3 && position == 1) {
							if (isShowCont == true) {
								findContentLayout().setVisibility(View.GONE);
								isShowCont = false;
							}
							((ImageView) view3.findViewById(R.id.ivLine)).setImageResource(R.drawable.diy_line_passed2);
						} else {
							ImageView iv = (ImageView) view1.findViewById(R.id.ivLine);
							iv.setBackgroundResource(R.drawable.diy_line_passed);
						}
						// Spot positions map to spot indexes, e.g. position 3 draws index 2.
						drowMapItem(line, position - 1);
					}

					// The next dot is reset for every position below spots.size(), including the
					// start position.
					if (null != view2 && position < spots.size()) {
						TextView ivOrder = (TextView) view2.findViewById(R.id.tvOrderBottom);
						if (ivOrder != null)
							ivOrder.setBackgroundResource(R.drawable.diy_dot_togo);
					}
				}
			}, 300);
		}
	}

	/**
	 * 初始化线路内容
	 */
	@SuppressLint("HandlerLeak")
	private void InitContent() {

		// Marks the resource viewed now; viewSourceIndex at the end of this method records it.
		sourceIndex.setViewed(true);
		sourceIndex.setViewTime(DateUtil.getLongNow());

		line = TempContent.line;

		// 设置标题
		findTVLineTitle().setText(line.getName());// 线路标题
		findTVTitle().setText(line.getName());// 详情标题
		findTVContent().setText(line.getIntro());// 内容

		spots = line.getSpotList();

		// 有效点的顺序
		int truePosition = 1;
		for (int i = 0; i < spots.size(); i++) {
			if (spots.get(i).getStatus() == 0) {
				spots.get(i).setTruePosition(truePosition);
				truePosition++;
			}

		}
		// 设置时间
		List<Spot> newSpots = ComSer.getInstance().setDayStr(spots);

		// 给画廊加载数据
		mImageAdapter = new LineGalleryAdapter(getContext(), newSpots, findMyGallery()) {

			@Override
			public void endTheLine() {
				LineSelf.this.back();
			}

			@Override
			public void startClick() {
				isSelected = true;
				GalleryRefresh();
			}
		};
		findMyGallery().setAdapter(mImageAdapter);

		// sendEmptyMessage queues the first drowMapItem(line, 0) on the current thread's looper,
		// so it runs after this constructor call returns.
		new Handler() {
			public void handleMessage(Message msg) {
				(LineSelf.this).drowMapItem(line, 0);
			}
		}.sendEmptyMessage(0);
		poiHistoryAction.viewSourceIndex(new IDataEvent<Boolean>() {

			@Override
			public void onProcessFinish(int what, Boolean result) {
				// Only logs the outcome; a null result would throw here.
				Log.i("result", result.toString());
			}
		}, sourceIndex);

	}

	/**
	 * Each finder looks its view up in getRootView() on every call instead of caching it.
	 */
	public Button findTitleArrow() {
		return (Button) getRootView().findViewById(R.id.button3);
	}

	public TextView findTVLineTitle() {
		return (TextView) getRootView().findViewById(R.id.g_head_top_tv);
	}

	public TextView findTVLineOrder() {
		return (TextView) getRootView().findViewById(R.id.textOrder);
	}

	public TextView findTVTitle() {
		return (TextView) getRootView().findViewById(R.id.textViewTitle);
	}

	public TextView findTVContent() {
		return (TextView) getRootView().findViewById(R.id.textViewContent);
	}

	public RelativeLayout findDialogTitle() {
		return (RelativeLayout) getRootView().findViewById(R.id.contentTopLayout);

	}

	public LinearLayout findContentLayout() {
		return (LinearLayout) getRootView().findViewById(R.id.contentLayout);
	}

	public ScrollView findScrollView() {
		return (ScrollView) getRootView().findViewById(R.id.ScrollView1);
	}

	public MyGallery findMyGallery() {
		return (MyGallery) getRootView().findViewById(R.id.gallery1);
	}

}
