/*
 * Hosts FavAndHis inside the listViewFav frame, with two tab buttons for saved and history and a
 * third button that switches that frame between list and map views. Each tab click records the tab
 * number from the button's tag, then restarts the embedded list activity with that number. The map
 * button uses the same tag to choose which data the map shows. The first tab is clicked
 * programmatically on create so that saved items show by default.
 */
package com.renvivik.mobile.cityguide.ui.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.renvivik.mobile.cityguide.ui.activity.map.common.impl.MapHelper;
import com.umeng.analytics.MobclickAgent;

public class FavTabAct extends ActivityGroup {
	
	/** buttons*/
	Button btnTab1;
	Button btnTab2;
	Button btnTab3;
	
	/** current tag*/
	int tag = 1;
	
	/** 当前是否为列表状态*/
	boolean isList = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fav_view);
		 
		btnTab1 = (Button) findViewById(R.id.tab1);
		btnTab1.setOnClickListener(new FavViewOnclickEvent());
		
		btnTab2 = (Button) findViewById(R.id.tab2);
		btnTab2.setOnClickListener(new FavViewOnclickEvent());
		
		btnTab3 = (Button) findViewById(R.id.tab3);
		btnTab3.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
			
				// 地图状态-切换为列表
				if( !isList ){
				
					// 判断执行哪个按钮点击事件
					if( tag == 1)
						btnTab1.performClick();
					
					// Clicking the current tab again rebuilds the list activity, which also resets
					// isList and the button text.
					if( tag == 2)
						btnTab2.performClick();
					
					isList = true;
					btnTab3.setText("地图");
				
					MobclickAgent.onEvent(FavTabAct.this, "favor_map_list");
				// 列表状态-切换为地图
				}else{
					if( isList ){
						isList = false;
						btnTab3.setText("列表");
						
						MobclickAgent.onEvent(FavTabAct.this, "favor_list_map");
					}
					
					// The map replaces the list in the same frame; tag 1 asks for the favourites
					// map, and any other tag asks for the history map.
					FrameLayout tabMap = (FrameLayout) findViewById(R.id.listViewFav);		
					boolean isFav = tag == 1; 
			    	
					View view = getLocalActivityManager().startActivity("", MainFrame.getMapIntent(isFav)).getDecorView();
					
					tabMap.removeAllViews();
					tabMap.addView(view);
		    	}
			}
			
		});
		
		// The list/map toggle is hidden when neither map backend is available.
		if( !MapHelper.isBaiDu() && !MapHelper.isExistOsm() ){
			btnTab3.setVisibility(View.GONE);
		}
		
		// Goes through the same click handler, so tag becomes the first button's tag value and the
		// favourites list is loaded.
		btnTab1.performClick(); // 默认选中第一个按钮
	}

	class FavViewOnclickEvent implements View.OnClickListener{

		@Override
		public void onClick(View tab) {
			
			// The pressed tab gets the pressed background and the other gets the normal one; any
			// view other than tab1 is treated as the right tab.
			if(R.id.tab1 == tab.getId()){
				tab.setBackgroundResource(R.drawable.btn_tableft_p);
				btnTab2.setBackgroundResource(R.drawable.btn_tabright_n);
			}
			else{
				tab.setBackgroundResource(R.drawable.btn_tabright_p);
				btnTab1.setBackgroundResource(R.drawable.btn_tableft_n);
			}
			
			isList = true;
			btnTab3.setText("地图");
			
			// The tag is read from the button's view tag, so the string "2" becomes 2, and it is
			// forwarded as the "tag" extra that FavAndHis reads.
			tag = Integer.parseInt(tab.getTag().toString());
			
			FrameLayout tabList = (FrameLayout) findViewById(R.id.listViewFav);	
			Intent intent = new Intent(FavTabAct.this, FavAndHis.class);
			// 传递当前Tab标记
			intent.putExtra("tag", tag);
			
			//清除原来容器内的activity
			tabList.removeAllViews();
	    	// Removes the hosted activities so that starting again under the same empty id builds
	    	// a new FavAndHis with the new extra.
	    	getLocalActivityManager().removeAllActivities();
	    	
	    	//添加新的Activity
			View view = getLocalActivityManager().startActivity("", intent).getDecorView();
			tabList.addView(view);
		}
		
	}
	
}
