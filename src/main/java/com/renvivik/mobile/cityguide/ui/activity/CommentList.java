/*
 * Shows the reviews already held in the shared TempContent.comments list, scrolled to the position
 * passed in the intent. The list view is built in a Handler message posted from onCreate. The
 * header defaults to the twenty-review wording and shows the actual count when fewer reviews are
 * held.
 */
package com.renvivik.mobile.cityguide.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvivik.framework.util.ViewUtil;
import com.renvivik.mobile.cityguide.dao.IOfflineDaoHolder;
import com.renvivik.mobile.cityguide.entity.TempContent;
import com.renvivik.mobile.cityguide.ui.Plugin;
import com.renvivik.mobile.cityguide.ui.activity.common.impl.TotalActivity;
import com.renvivik.mobile.cityguide.ui.adapter.CommentListAdapter;
import com.renvivik.mobile.cityguide.vo.Comment;

import java.util.List;

public class CommentList extends TotalActivity {

	/** 数据库访问层 */
	final IOfflineDaoHolder dataAction = Plugin.getOfflineDaoHolder();

	private List<Comment> listData; // 点评结果集对象
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_list);

		Message msg = new Message();
		// The list is shared rather than loaded here, and the adapter receives this same
		// reference.
		listData = TempContent.comments;
		commentHandler.sendMessage(msg);
		ViewUtil.setTitle(this, "最近20条评论");
		
	}
	
	/**
	 * Runs on the thread that created the activity once the queued message is handled, after
	 * onCreate returns, so the layout is already set when views are looked up.
	 */
	Handler commentHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			ListView commentList = (ListView) findViewById(R.id.comment_alllist);
			TextView title = (TextView) findViewById(R.id.g_head_top_tv);
			// Defaults to the top of the list when no position is given.
			int position = getIntent().getIntExtra("position",0);
			
			if (TempContent.comments.size()<20) {
				title.setText("最近"+TempContent.comments.size() + "条点评");
			}
			CommentListAdapter adapter = new CommentListAdapter(CommentList.this, listData, true) {
				@Override
				public int getLayout() {
					return R.layout.comment_item;
				}

				@Override
				public void onItemClick(AdapterView<?> parent, View itemView,
						int position, long id) {
				}

				@Override
				public Handler getHandler() {
					return null;
				}

			};
			commentList.setAdapter(adapter);
			commentList.setSelection(position);
		}
	};

	
	
	@Override
	protected String getPageName() {
		// The page name depends on the current source's table: "sight" gives sight_reviews, and
		// any other table gives hotel_reviews.
		return TempContent.sourceIndex.getTableName().equals("sight")? "sight_reviews":"hotel_reviews";
	}
	
}
