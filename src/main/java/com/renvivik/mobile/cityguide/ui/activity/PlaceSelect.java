/*
 * Lets the user pick a place, either from search history or from a keyword search. On open,
 * history from ComSer is posted to listHandler with IS_HISTORY_HANDLER; each keyword change starts
 * an asynchronous query whose callback posts the results with IS_SEARCH_HANDLER. The handler
 * installs a FilterListViewAdapter and a click listener for that list. A click clears the
 * selection and location filters in TempContent, sets TempContent.selectPoint, builds a
 * longitude/latitude filter from it, and finishes the activity. Search picks are saved to history;
 * history picks are reloaded by id through ResourceDao.
 */
package com.renvivik.mobile.cityguide.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.renvivik.framework.activity.BaseActivity;
import com.renvivik.mobile.cityguide.dao.IOfflineDaoHolder;
import com.renvivik.mobile.cityguide.dao.ResourceDao;
import com.renvivik.mobile.cityguide.entity.TempContent;
import com.renvivik.mobile.cityguide.ui.Plugin;
import com.renvivik.mobile.cityguide.ui.adapter.FilterListViewAdapter;
import com.renvivik.mobile.cityguide.ui.service.ComSer;
import com.renvivik.mobile.cityguide.ui.service.DBSer;
import com.renvivik.mobile.cityguide.vo.SourceIndex;
import com.mobile.core.event.IDataEvent;

import java.util.List;

/**
 * 地点列表
 *
 */
@SuppressLint("HandlerLeak")
public class PlaceSelect extends BaseActivity {
	
	final IOfflineDaoHolder dataAction = Plugin.getOfflineDaoHolder();
	
	/**
	 * Message codes that tell the handler which source a list came from; the code is also passed
	 * to the adapter.
	 */
	final static private int IS_SEARCH_HANDLER = 1;
	
	final static private int IS_HISTORY_HANDLER = 2;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pointlist);
        // Keeps the soft keyboard hidden when the page opens.
        getWindow().setSoftInputMode(
    			WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);		
        LinearLayout searchLayout = (LinearLayout) getSearchLayout();
        // The content layout is inflated and added to the search layout before initHistory posts
        // its message, so the list view is in place when the handler looks it up.
        searchLayout.addView(getContentLayout());
        buildeEditText();
        initHistory();
	}
	
	private void initHistory(){
		Message msg = new Message();
		msg.what = IS_HISTORY_HANDLER;
		// History is read at once, then sent through the same handler as search results, so both
		// follow one display path.
		msg.obj = ComSer.getInstance().getSearchSource(mthis);
		listHandler.sendMessage(msg);
	}
	
	//关键字输入变化时刷新搜索结果
	private void buildeEditText(){
		this.getKeyworldEt().addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Every edit starts a new query with the trimmed key.
				String key=s.toString().trim();
				buildResourceListView(key);			
			}
		});
	}
	
	/**
	 * 保存历史搜索记录
	 * @param resourceId       资源ID
	 * @param resourceTable    资源表名
	 * @param key              资源名称
	 */
	private void setSearchHistory(String resourceId,String resourceTable,String key){
		DBSer dbSer = new DBSer(mthis, 2);
		dbSer.setSearchHistory(resourceId, resourceTable, key);
	}
		
	
	public void buildResourceListView(String key) {
		// The result callback is routed through listHandler rather than touching views directly.
		// The handler is created while the activity is constructed, so its messages run on that
		// thread's looper.
		dataAction.getResourceByKeyWorld(new IDataEvent<List<SourceIndex>>() {
			public void onProcessFinish(int what, final List<SourceIndex> result) {
				Message msg = new Message();
				msg.what = IS_SEARCH_HANDLER;
				msg.obj = result;
				listHandler.sendMessage(msg);
			}
		}, key, Long.valueOf(200L), false);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public EditText getKeyworldEt() {
		View inputlayout = getSearchLayout();
		// The keyword field is looked up inside the search layout, not the whole window.
		return (EditText) inputlayout.findViewById(R.id.etPoiKey);
	}
	
	protected View getSearchLayout() {
		return findViewById(R.id.point_layout);
	}
	
	protected View getContentLayout() {
		return LayoutInflater.from(this).inflate(
				R.layout.list4all, null);
	}

	public ListView getResourceListView() {
		return (ListView) this.findViewById(R.id.data_list);
	}
	
	final Handler listHandler = new Handler() {
		public void handleMessage(Message msg) {
			final int what=msg.what;
			// Both message codes must carry a List<SourceIndex> in msg.obj, or this cast fails.
			final List<SourceIndex> result=(List<SourceIndex>) msg.obj;
			// Each message replaces both the adapter and the click listener. The listener captures
			// this message's code and list, so a click indexes the list that is on screen.
			ListAdapter listAdapter = new FilterListViewAdapter(PlaceSelect.this,result,what);
			getResourceListView().setAdapter(listAdapter);
			getResourceListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> arg0, View arg1,
						int location, long arg3) {
					// Earlier selection and filter state is cleared before the new point is set.
					TempContent.selectPoint = null;
					TempContent.earseLocationFilter();
					TempContent.resetLongLatSpan();
					// History rows are reloaded by id. Search rows are used directly and then
					// saved as history, with the id as a string, the table name and the name.
					if(what==IS_HISTORY_HANDLER){
						ResourceDao dao = new ResourceDao();
						TempContent.selectPoint=dao.getResourceById(result.get(location).getId());
					}else{
						TempContent.selectPoint = result.get(location);
						setSearchHistory(TempContent.selectPoint.getId()+"", TempContent
								.selectPoint.getTableName(), TempContent.selectPoint.getName());
					}
					TempContent.buildLonLatFilter(TempContent.selectPoint);
					finish();
				}
			});
		}
	};
	
	@Override
	protected String getPageName() {
		return "filter";
	}
}
