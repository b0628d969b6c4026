/*
 * Dialog that lists the sources for the subclass's EntityType, loaded through the offline DAO,
 * keeping only those with a nonzero count. The DAO callback reads counts from SQLiteCountHelper,
 * prunes the result and posts it to a Handler that fills the ListView. OK dismisses and sends
 * message 0 to the caller's handler. Cancel and the back key also remove this type's filter from
 * TempContent.
 */
package com.renvivik.mobile.cityguide.ui.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.renvivik.mobile.cityguide.dao.IOfflineDaoHolder;
import com.renvivik.mobile.cityguide.entity.EntityType;
import com.renvivik.mobile.cityguide.entity.TempContent;
import com.renvivik.mobile.cityguide.ui.Plugin;
import com.renvivik.mobile.cityguide.ui.activity.R;
import com.renvivik.mobile.cityguide.ui.activity.help.SQLiteCountHelper;
import com.renvivik.mobile.cityguide.ui.adapter.TypeNamesAdapter;
import com.renvivik.mobile.cityguide.vo.SourceIndex;
import com.mobile.core.event.IDataEvent;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class TypeDialog extends Dialog {

	public abstract EntityType getType();

	public abstract Handler getHandler();

	/**
	 * The counts are keyed by source name. They are written in the DAO callback and read by the
	 * list handler that follows.
	 */
	Map<Object, Integer> countMap;

	public TypeDialog(Context context) {
		super(context);

	}

	/**
	 * Taken from Plugin when the dialog object is constructed, before onCreate runs.
	 */
	IOfflineDaoHolder dataAction = Plugin.getOfflineDaoHolder();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.type_selecter);
		TextView infoTV = (TextView) findViewById(R.id.infoName);
		infoTV.setText(getType().getDesc());
		final TypeNamesAdapter listAdapter = new TypeNamesAdapter(getContext()) {

			@Override
			public Handler getSightListItemHandler() {
				return null;
			}

		};
		// A Handler built with no Looper binds to the creating thread, so the list update runs
		// there whatever thread delivers the DAO result.
		final Handler listHandler = new Handler() {

			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				ListView listView = (ListView) findViewById(R.id.type_list);
				listAdapter.refreshListView(getType(), (List<SourceIndex>) msg.obj,
						countMap);
				listView.setAdapter(listAdapter);
			}

		};
		dataAction.getResourceByType(new IDataEvent<List<SourceIndex>>() {
			public void onProcessFinish(int arg0, List<SourceIndex> result) {
				countMap = SQLiteCountHelper.selectCount(getType());
				// drop types that have no entries
				for (Iterator<SourceIndex> i = result.iterator(); i.hasNext();) {
					SourceIndex sourceIndex = i.next();
					// A missing count is treated like zero. Removing through the iterator lets the
					// list shrink safely while it is being walked.
					if (countMap.get(sourceIndex.getName()) == null || countMap.get(sourceIndex.getName()) ==0)
						i.remove();
				}
				Message msg = new Message();
				msg.obj = result;
				listHandler.sendMessage(msg);
			}

		}, getType());

		Button ok = (Button) findViewById(R.id.btnOK);
		ok.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dismiss();
				getHandler().sendEmptyMessage(0);
			}
		});

		Button cancel = (Button) findViewById(R.id.buttonCancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dismiss();
				TempContent.removeFilterInfo(getType());
				getHandler().sendEmptyMessage(0);
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is intercepted. It acts like Cancel and returns true so the default
		// back handling does not run as well.
		if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event);
		TempContent.removeFilterInfo(getType());
		dismiss();
		getHandler().sendEmptyMessage(0);
		return true;
	}

}
