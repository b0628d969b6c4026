/*
 * Hosts the four bottom tabs and swaps child activities inside one ViewFlipper, holding at most
 * one embedded child at a time. onCreate sets the layout, publishes this activity as
 * StaticContent.CONTEXT and queues a message whose handler builds the static handlers, wires the
 * tab listeners and opens the home tab. The static showContentActivity and goListOrMap methods
 * build an Intent from an ActivityType and post it to directHandler. directHandler starts the
 * child and tags its view with that type, and back() reads the tag to exit or return home. These
 * static entry points need that first message handled, since their handlers are assigned there.
 */
package com.renvivik.mobile.cityguide.ui.activity;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.renvivik.mobile.cityguide.entity.EntityType;
import com.renvivik.mobile.cityguide.entity.TempContent;
import com.renvivik.mobile.cityguide.ui.activity.map.common.impl.MapHelper;
import com.renvivik.mobile.cityguide.ui.entity.ActivityType;
import com.renvivik.mobile.cityguide.ui.service.ComSer;
import com.mobile.core.entity.StaticContent;
import com.mobile.core.util.AppUtil;
import com.mobile.core.util.StrUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 主框架
 */
public class MainFrame extends ActivityGroup {
	/**
	 * Assigned in initHandler and null until then; it receives ActivityHolder messages and
	 * replaces the flipper's content.
	 */
	private static Handler directHandler = null;//直接利用Handler出事界面
	/**
	 * Assigned in initHandler; back() posts here, so back() relies on setup having run.
	 */
	private static Handler backHandler = null;// 退出消息

	/**
	 * Public so other screens can post to it; it only recolors the tab bar to mark the search tab
	 * and does not switch content.
	 */
	public static Handler searchTabChosenHandler=null;
	/**
	 * 主要放置相应的Activity的管理容器
	 */
	private ViewFlipper mContainer = null;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//所有回调都是在这里处理            
	    switch (requestCode) {
	    // Only request code 11 is handled; any other result is ignored.
	    case 11:
	    	ComSer.getInstance().setShare(MainFrame.this);
	        break;
	    }
	
	}
	
	
	
	public List<ActivityHolder> activityHolderList=new ArrayList<MainFrame.ActivityHolder>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView in initInfo, since window features have to be requested
		// before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initInfo();
	}
	
	
	
	private void initInfo() {
		setContentView(R.layout.main_frame);
		// Published for the static methods, which build every Intent and start the line-self
		// screens from this context.
		StaticContent.CONTEXT = this;
		// Setup is queued rather than run inline, so it runs after onCreate returns, on the main
		// looper.
		initHandler.sendEmptyMessage(0);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and routed through backHandler, so the system never finishes this group
		// directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	//通过消息队列初始化Tab点击事件和各个Handler
	Handler initHandler=new Handler(){
		 
		@Override
		public void handleMessage(Message msg) {
			// Runs once, from the message sent in initInfo; all three static handlers and the tab
			// listeners are created here, and the home tab is opened last so content exists before
			// any tab is tapped.
			mContainer = (ViewFlipper) findViewById(R.id.main_frame_content);
			
			//设置Tab键监听事件
			findSearchLayout().setOnClickListener(new SearchClickEvent());
			findFavLayout().setOnClickListener(new FavClickEvent());
			findDraftsLayout().setOnClickListener(new DraClickEvent());
			MainClickEvent mainClickEvent=new MainClickEvent();
			findMainLayout().setOnClickListener(mainClickEvent);
			
			//activity切换
			directHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// Removing every child first means each switch starts a fresh child under the
					// same empty id instead of resuming an old one.
					getLocalActivityManager().removeAllActivities();
					ActivityHolder activityHolder = (ActivityHolder) msg.obj;
					View view = getLocalActivityManager().startActivity("", activityHolder.getIntent()).getDecorView();
					// backHandler reads this tag to choose between exiting and returning home.
					view.setTag(activityHolder.getActivityType());//用tag来标志Activity，还是相当简单的方法。
					mContainer.removeAllViews();// 先清除后加入
					mContainer.addView(view);
				}
			};
			//退出应用处理
			backHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// The tag is the ActivityType stored by directHandler, so this works only for
					// views added there.
					ActivityType atype = (ActivityType) mContainer.getCurrentView().getTag();
					if (atype.equals(ActivityType.CityMain)){//判断当前是否为首页。
						ComSer.getInstance().exitApp(MainFrame.this);
					}else{
						mainClickEvent.onClick(findMainLayout());//从子页面返回首页，
					}
				}
			};
			
			//选中搜索Tab时的界面处理
			searchTabChosenHandler=new Handler(){
				public void handleMessage(Message msg) {
					findSearchImage().setImageResource(R.drawable.tab_search_a);
					findMainImage().setImageResource(R.drawable.tab_home_n);
					findFavImage().setImageResource(R.drawable.tab_fav_n);
					findDraftsImage().setImageResource(R.drawable.ic_main_drafts_n);

					findMainTV().setTextColor(0xff4c4c4c);
					findSearchTV().setTextColor(Color.WHITE);
					findFavTV().setTextColor(0xff4c4c4c);
					findDraTV().setTextColor(0xff4c4c4c);

				}
			};
			
			//初始化时候 点击“首页”（也就是第一页）
			mainClickEvent.onClick(findMainLayout());
		}
	};
	
	
	
	/**
	 * Returns null when the non-Baidu map check reports true, so callers must handle null.
	 * Otherwise it picks the Baidu or OSM map activity, marks the intent untitled and passes isfav
	 * through. Example: isBaiDu false and checkMapState false gives OsmPoiSearchMapActivy.
	 */
	public static Intent getMapIntent(boolean isfav){
		ActivityType activityType=null;
		if(MapHelper.isBaiDu())//是否百度
			activityType=ActivityType.PoiSearchMapActivy;
		if(!MapHelper.isBaiDu() ){
			if(MapHelper.checkMapState(StaticContent.CONTEXT)){
				return null;
			}else{
				activityType=ActivityType.OsmPoiSearchMapActivy;	
			}	
		}
		Intent intent = new Intent(StaticContent.CONTEXT, activityType.getClazz());
		intent.putExtra("hastitle", false);
		intent.putExtra("isfav", isfav);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}
	
	/**
	 * Activity的切换
	 * @param activityType
	 * @param hastitle
	 */
	public static void showContentActivity(ActivityType activityType,boolean hastitle) {
		// Only the two line-self screens run as standalone activities outside the flipper; every
		// other type goes through directHandler with no extras, so hastitle has no effect for
		// them.
		if(activityType.equals(ActivityType.LineSelf)||activityType.equals(ActivityType.OsmLineSelf)){
			Intent intent = new Intent(StaticContent.CONTEXT, activityType.getClazz());
			// The extra is set only when false; when true the key is simply absent.
			if(!hastitle){
				intent.putExtra("hastitle", false);
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			StaticContent.CONTEXT.startActivity(intent);
			return;
		}
		showContentActivity(activityType, null);
	}
	/**
	 * 切换到对应的模块
	 * @param activityType 要切换到的模块
	 */
	public static void showContentActivity(ActivityType activityType) {
		showContentActivity(activityType,true);
	}
	
	/**
	 * 切换到对应的模块
	 * @param activityType
	 * @param extraMap
	 */
	public static void showContentActivity(final ActivityType activityType, final Map<String, Object> extraMap) {
		// Each extra value is stored as its toString() text, so receivers read strings, and a null
		// value fails at toString. The holder captures the final intent and type, and because it
		// is posted, the switch happens on a later pass of the main looper rather than inside this
		// call.
		Message msg = new Message();
		final Intent intent = new Intent(StaticContent.CONTEXT, activityType.getClazz());
				
		if (extraMap != null) {
			//这部分是往Intent中加入参数。
			for (String key : extraMap.keySet()) {
				intent.putExtra(key, extraMap.get(key).toString());
			}
		}
		
		
		msg.obj = new ActivityHolder() {
			@Override
			public Intent getIntent() {
				return intent;
			}
			@Override
			public ActivityType getActivityType() {
				return activityType;
			}
		};
		msg.what = ActivityType.getIndex(activityType);
		directHandler.sendMessage(msg);
	}

	/**
	 * 根据需要来决定界面的跳转
	 */
	public static void goListOrMap() {
		goListOrMap(true);
	}
	
	/**
	 * 根据需要来决定界面的跳转（地图或列表）
	 */
	public static void goListOrMap(boolean hasTitle) {
		// Flags the list for reload before either screen is shown, then highlights the search tab
		// by message.
		TempContent.isListNeedFresh = true;
		searchTabChosenHandler.sendEmptyMessage(0);
		// Map mode with Baidu shows the Baidu map. Map mode without Baidu shows the OSM map only
		// when checkMapState returns false; otherwise only the tab colors change. List mode shows
		// SearchList and ignores hasTitle.
		if (TempContent.isMap&&MapHelper.isBaiDu()) {
			showContentActivity(ActivityType.PoiSearchMapActivy, hasTitle);
		} else if(TempContent.isMap&&!MapHelper.isBaiDu()) {
			if(!MapHelper.checkMapState(StaticContent.CONTEXT))
				showContentActivity(ActivityType.OsmPoiSearchMapActivy, hasTitle);
		}
		else {
			showContentActivity(ActivityType.SearchList);
		}

	}
	
	/**
	 * 后退
	 */
	public static void back() {
		// Posts instead of deciding here, so backHandler reads the current-view tag on the main
		// looper.
		backHandler.sendEmptyMessage(0);
	}

	/**
	 * Each finder looks the view up by id on every call; nothing is cached.
	 */
	public LinearLayout findMainLayout(){
		return (LinearLayout)findViewById(R.id.mainLayout);
	}
	
	public LinearLayout findSearchLayout(){
		return (LinearLayout)findViewById(R.id.searchLayout);
	}
	
	public LinearLayout findFavLayout(){
		return (LinearLayout)findViewById(R.id.favLayout);
	}
	
	public LinearLayout findDraftsLayout(){
		return (LinearLayout)findViewById(R.id.draftsLayout);
	}
	
	public TextView findMainTV(){
		return (TextView)findViewById(R.id.main);
	}
	
	public TextView findSearchTV(){
		return (TextView)findViewById(R.id.search);
	}
	
	public TextView findFavTV(){
		return (TextView)findViewById(R.id.fav);
	}
	
	public TextView findDraTV(){
		return (TextView)findViewById(R.id.drafts);
	}
	
	public ImageView findMainImage(){
		return (ImageView)findViewById(R.id.imageMain);
	}
	
	public ImageView findSearchImage(){
		return (ImageView)findViewById(R.id.imageSearch);
	}
	
	public ImageView findFavImage(){
		return (ImageView)findViewById(R.id.imageFav);
	}
	public ImageView findDraftsImage(){
		return (ImageView)findViewById(R.id.imageDrafts);
	}
	
	//登录与注销 菜单
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is rebuilt each time it opens: one item with id 1, whose label depends on
		// whether login data is stored.
		String data = AppUtil.getLoginData();
		menu.clear();
		if (data != null) {
			menu.add(Menu.NONE, 1, 1, "注销账户:" + StrUtil.getUserName(data));
		} else {
			menu.add(Menu.NONE, 1, 1, "用户登录");
		}
		return super.onPrepareOptionsMenu(menu);
	}
	
	private void showLogoutDlg() {// 注销
		String title = "提示";
		String msg = "你确定要注销吗？";
		AlertDialog dlg = new AlertDialog.Builder(this).setTitle(title).setMessage(msg).setPositiveButton("注销", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Once the login data is deleted, the next menu opening offers login again.
				AppUtil.delLoginData();
				dialog.dismiss();
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		}).create();
		dlg.show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The item is not inspected; the choice again rests only on current login data, matching
		// the single item built in onPrepareOptionsMenu.
		String data = AppUtil.getLoginData();
		if (data != null) {
			showLogoutDlg();// 注销
		}else {
			Intent intent = new Intent(StaticContent.CONTEXT, LoginActivity.class);
			startActivity(intent);
		}
		return true;
	}
	
	
	//*************************************************************
	//底下四个Tab事件处理
	//*************************************************************
	/**
	 * 草稿箱  Activity
	 *
	 */
	public class DraClickEvent implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Each tab listener switches content first, then sets its own icon to the selected
			// drawable and its label to white, while the other three get normal icons and
			// 0xff4c4c4c labels.
			showContentActivity(ActivityType.DraftsAct);
			findDraftsImage().setImageResource(R.drawable.ic_main_drafts_s);
			findFavImage().setImageResource(R.drawable.tab_fav_n);
			findMainImage().setImageResource(R.drawable.tab_home_n);
			findSearchImage().setImageResource(R.drawable.tab_search_n);
			
			findMainTV().setTextColor(0xff4c4c4c);
			findSearchTV().setTextColor(0xff4c4c4c);
			findFavTV().setTextColor(0xff4c4c4c);
			findDraTV().setTextColor(Color.WHITE);
		}
	}
	/**
	 * 主界面的点击Activity
	 *
	 */
	public class MainClickEvent implements View.OnClickListener {
		@Override
		public void onClick(View v){
			// Also called by backHandler and at startup with the home layout as the view, which is
			// never read.
			showContentActivity(ActivityType.CityMain);
			findMainImage().setImageResource(R.drawable.tab_home_a);
			findSearchImage().setImageResource(R.drawable.tab_search_n);
			findFavImage().setImageResource(R.drawable.tab_fav_n);
			findDraftsImage().setImageResource(R.drawable.ic_main_drafts_n);

			findMainTV().setTextColor(Color.WHITE);
			findSearchTV().setTextColor(0xff4c4c4c);
			findFavTV().setTextColor(0xff4c4c4c);
			findDraTV().setTextColor(0xff4c4c4c);

		}
	}
	/**
	 * 收藏与历史的界面
	 *
	 */
	public class FavClickEvent implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			showContentActivity(ActivityType.FavAndHis);
			findFavImage().setImageResource(R.drawable.tab_fav_a);
			findMainImage().setImageResource(R.drawable.tab_home_n);
			findSearchImage().setImageResource(R.drawable.tab_search_n);
			findDraftsImage().setImageResource(R.drawable.ic_main_drafts_n);
		
			findMainTV().setTextColor(0xff4c4c4c);
			findSearchTV().setTextColor(0xff4c4c4c);
			findFavTV().setTextColor(Color.WHITE);
			findDraTV().setTextColor(0xff4c4c4c);
			
			
		}
	}
	/**
	 * 搜索界面
	 *
	 */
	public class SearchClickEvent implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The search tab sets the entity filter to ALL and leaves the coloring to
			// searchTabChosenHandler, which goListOrMap posts to.
			TempContent.currentType=EntityType.ALL;//设置搜索内容标志。
			goListOrMap();
		}
	}
	
	
	
	/**
	 * Pairs the intent to start with its type, which directHandler stores as the view tag.
	 */
	public interface ActivityHolder {
		Intent getIntent();
		ActivityType getActivityType();
	}

}
