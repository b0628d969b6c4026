/*
 * Lists the user's saved review drafts and reopens them for editing. initLayout rebuilds the list
 * from the database through dbToList each time it runs: on create, after a draft screen returns
 * with request code 15, and after a delete. A tap opens the comment screen picked by the draft's
 * stored type, and a long press confirms and deletes the draft. Back is handed to MainFrame.
 */
package com.renvivik.mobile.cityguide.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.renvivik.framework.util.Tools;
import com.renvivik.framework.util.ViewUtil;
import com.renvivik.mobile.cityguide.ui.activity.common.impl.TotalActivity;
import com.renvivik.mobile.cityguide.ui.activity.dialog.AppDialog;
import com.renvivik.mobile.cityguide.ui.adapter.DraftsAdp;
import com.renvivik.mobile.cityguide.ui.service.ComSer;
import com.renvivik.mobile.cityguide.ui.service.DBSer;
import com.renvivik.mobile.cityguide.vo.DraftBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @类功能说明：用户草稿箱
 */
public class DraftsAct extends TotalActivity
{
	/**
	 * Activity reference used inside the anonymous listeners and dialog callbacks below.
	 */
	private DraftsAct mthis = this;
	/**
	 * Rows behind the current adapter; each initLayout call swaps in a new list, and the listeners
	 * read this field at click time, so they index into the latest rebuild.
	 */
	List<Map<String, String>> tempList;
	@Override

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// 15 is the request code used when opening a draft, so returning from any draft's comment
		// screen reloads the list from the database.
		if (15 == requestCode)//草稿箱回来
		{
			this.initLayout();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drafts);
		ViewUtil.setTitle(mthis, "草稿箱");
		initLayout();
	}
	private void initLayout(){
		
		tempList = new ArrayList<Map<String, String>>();
		this.dbToList(tempList);
		
		ListView listView= (ListView)findViewById(R.id.drafts_list);
		DraftsAdp draftsAdp = new DraftsAdp(this,tempList);
		listView.setAdapter(draftsAdp);
		// When the database gives no drafts, the empty-state layout is shown.
		if(tempList.size()==0){
			((LinearLayout)findViewById(R.id.drafts_null_lay)).setVisibility(View.VISIBLE);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				// Each row map comes from dbToList, which fills the id, name and type keys read
				// here.
				HashMap<String, String> itemData = (HashMap<String, String>) tempList.get(position);
				String id = itemData.get("id").toString();
				String name = itemData.get("name").toString();
				String type = itemData.get("type").toString();
				
				Intent intJump = new Intent();
				// The stored type picks the screen: hotel opens CommentHotelAct, sight opens
				// CommentSightAct, and any other value opens CommentMerchAct.
				if("hotel".equals(type)){
					intJump.setClass(mthis, CommentHotelAct.class);
				}else if("sight".equals(type)){
					intJump.setClass(mthis, CommentSightAct.class);
				}else{
					intJump.setClass(mthis, CommentMerchAct.class);
				}
				intJump.putExtra("id", id);
				intJump.putExtra("name", name);
				mthis.startActivityForResult(intJump, 15);
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long rowId) {
				// The id is captured as final so the dialog callback can delete that exact draft.
				final String id = tempList.get(position).get("id");
				showDelete(id);
				// Returning true consumes the long press.
				return true;
			}
		});
	}
	private void dbToList(List<Map<String, String>> tempList){
		
		// Built with 2, the same argument used when deleting a draft.
		DBSer db = new DBSer(mthis,2);
		ArrayList<HashMap<String, String>> listData = db.getCommentDraft();
		for (Iterator iterator = listData.iterator(); iterator.hasNext();)
		{
			HashMap<String, String> map = (HashMap<String, String>) iterator.next();
			// The content column is trimmed and parsed by ComSer into a DraftBean; the type comes
			// from the row's key column instead.
			DraftBean draft = ComSer.getInstance().getDraftBean(map.get("content").trim());
			
			Map<String, String> item = new HashMap<String, String>();
			item.put("id", ""+draft.getId());
			item.put("name", draft.getName());
			item.put("title", draft.getTitle());
			item.put("cont", draft.getContent());
			item.put("rate", draft.getRate());
			item.put("type", map.get("key"));
			item.put("trip", draft.getTrip());
			tempList.add(item);
		}
	}
	private void showDelete(final String id){
		AppDialog.showDelete(mthis, new android.content.DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			//删掉草稿
			DBSer db = new DBSer(mthis,2);
			// Removes the draft row by the id taken from the long-pressed row.
			db.delCommentDraft(id);
			MobclickAgent.onEvent(mthis, "review_draft_list_delete");
			
			// initLayout then rebuilds the list and adapter from the database so the deleted draft
			// disappears.
			Tools.showToast(mthis, "草稿已删除");
			//将删除后的草稿再显示列表上
			initLayout();
		}
		});
	}
	@Override
	protected String getPageName() {
		return "review_draft_list";
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back goes through MainFrame.back(), and true stops the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			MainFrame.back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
