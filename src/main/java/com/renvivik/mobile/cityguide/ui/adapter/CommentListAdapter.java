/*
 * Binds a list of Comment objects into list rows whose layout and message handler come from a
 * subclass. For each row, getView fills the quoted title, date, content and star rating, then
 * picks one of two modes. With isAll set, the content shows in full on a white background.
 * Otherwise the content is ellipsized, and binding the fifth row sends the handler a message. Any
 * comment whose isDraft is non-null then gets a pale yellow background and a visible draft label.
 * The list given to the constructor is kept by reference and read on every call.
 */
package com.renvivik.mobile.cityguide.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.renvivik.mobile.cityguide.guiyang33.R;
import com.renvivik.mobile.cityguide.ui.config.DataCfg;
import com.renvivik.mobile.cityguide.vo.Comment;

import java.util.List;

/**
 * 评论列表适配器
 */

public abstract class CommentListAdapter extends BaseAdapter implements
		AdapterView.OnItemClickListener {
	LayoutInflater inFlater = null;
	List<Comment> commentList = null;
	/**
	 * Chooses full-text mode (true) or the truncated mode that also signals the handler.
	 */
	Boolean isAll = false;
	
	public CommentListAdapter(Context context, List<Comment> commentList, Boolean isAll) {
		this.inFlater = LayoutInflater.from(context);
		this.commentList = commentList;
		this.isAll = isAll;
	}
	/**
	 * ListItem布局
	 */
	public abstract int getLayout();
	
	/**
	 * Receives the message sent from getView in truncated mode, with the item count as its what
	 * value.
	 */
	public abstract Handler getHandler();
	@Override
	public int getCount() {
		return commentList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int location, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are, so the background, draft label and detail arrow
		// are reset below before any conditional change.
		if (null == convertView) {
			convertView = inFlater.inflate(getLayout(), null);

		}

		String title = commentList.get(location).getTitle();
		TextView commenttitle = (TextView) convertView
				.findViewById(R.id.commenttitle);
		// Only the comment_item layout forces the title onto a single line; other layouts keep
		// their own line settings.
		if (getLayout() == R.layout.comment_item) {
			commenttitle.setSingleLine();
		}
		
		commenttitle.setText(" “ " + title + " ” ");

		TextView commentdate = (TextView) convertView
				.findViewById(R.id.commentdate);
		String wdate = commentList.get(location).getwDate();
		commentdate.setText(wdate);

		String info = commentList.get(location).getContent();
		TextView commentinfo = (TextView) convertView
				.findViewById(R.id.commentinfo);
		commentinfo.setText(info);
		RatingBar rb_star = (RatingBar) convertView
				.findViewById(R.id.small_ratingbar);
		// The raw score is converted by DataCfg.getImageScore before it reaches the rating bar.
		rb_star.setRating(DataCfg.getImageScore(commentList.get(location)
				.getScore()));

		LinearLayout lay = (LinearLayout) convertView
				.findViewById(R.id.comm_item_ll2);
		// Restores the selector background that a recycled draft or full-text row may have
		// replaced with a solid colour.
		lay.setBackgroundResource(R.drawable.list_bg_selector);

		TextView draft = (TextView) convertView
				.findViewById(R.id.comm_draft_tv);
		draft.setVisibility(View.GONE);

		ImageView ivDetail = (ImageView) convertView
				.findViewById(R.id.ivDetail);
		ivDetail.setVisibility(View.VISIBLE);
		// 评论全文
		if (isAll) {
			ivDetail.setVisibility(View.GONE);
			lay.setBackgroundColor(Color.parseColor("#ffffff"));
			ViewGroup.LayoutParams params = commentinfo.getLayoutParams();
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			commentinfo.setLayoutParams(params);
		} else {
			commentinfo.setEllipsize(TextUtils.TruncateAt.END);
			// Fires when index 4, the fifth row, is bound; with 10 comments the handler gets what
			// = 10, and it fires again each time that row is rebound.
			if (location == 4) {		
				getHandler().sendEmptyMessage(getCount());
			}
		}

		// 草稿箱
		if (commentList.get(location).isDraft != null) {
			lay.setBackgroundColor(Color.parseColor("#ffffde"));
			draft.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	

}
