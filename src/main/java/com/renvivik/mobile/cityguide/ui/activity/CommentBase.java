/*
 * Base activity for writing a review. It reads the target id and name from the launching intent
 * and keeps the form values in public fields, which a subclass fills in setParameters and
 * serializes into draftCont. On back navigation, draftCont is compared with inCont, the snapshot
 * built when the screen opened, and a local draft is saved only when they differ. Submitting
 * checks the network, then validates the fields, and may detour through login with request code
 * 14. On success the draft is deleted, the id is flagged as submitted and the review is stored
 * locally.
 */
package com.renvivik.mobile.cityguide.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvivik.framework.util.DensityUtil;
import com.renvivik.framework.util.DialogUtil;
import com.renvivik.framework.util.Tools;
import com.renvivik.mobile.cityguide.ui.activity.common.impl.TotalActivity;
import com.renvivik.mobile.cityguide.ui.activity.dialog.AppDialog;
import com.renvivik.mobile.cityguide.ui.service.DBSer;
import com.mobile.core.util.AppUtil;
import com.mobile.core.util.SharedUtil;
import com.mobile.core.util.StrUtil;

public abstract class CommentBase extends TotalActivity {
	public CommentBase mthis = this;
	public DBSer db;
	/** 标题 */
	public String title;
	/** 评论数据 */
	public String content;
	/**
	 * The serialized current form, rebuilt by each setParameters call, compared with inCont and
	 * stored as the draft.
	 */
	public String draftCont;// 草稿数据库中草稿字段
	public String inCont;// 修改之前草稿字段
	/** 保存评分数据 */
	public String inRate;
	/** 总共评分情况 */
	public String rate;
	public String id;
	public String name;
	/** 评论时间 */
	public String wDate;
	/** 类型 */
	public String type;
	/** 是否可以提交 */
	public boolean isOk;
	/** 错误信息 */
	public String errorStr;
	/** 用户信息 */
	public String token;
	/** 用户昵称 */
	public String nickname;
	/** Toast状态判断，若为true则显示Toast */
	public boolean isChange = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏输入法
		Tools.keyboardOff(mthis);
		init();
	}

	/**
	 * Database mode 2 holds drafts here, while showSuccess opens mode 1 to store submitted
	 * reviews. wDate is fixed once, so the draft and the snapshot share it.
	 */
	public void init() {
		// 草稿数据库
		db = new DBSer(mthis, 2);
		id = getIntent().getStringExtra("id");
		name = getIntent().getStringExtra("name");
		wDate = StrUtil.getDateStr();
	}

	/** 保存草稿 */
	public void saveDraft() {
		setParameters();
		db.setCommentDraft(id, type, draftCont);
		Tools.showToast(mthis, "草稿保存成功");
	}

	public abstract void setParameters();

	/** 返回时检查是否需要保存 */
	public boolean checkSave() {
		setParameters();
		// A field that was missing when the snapshot was built is concatenated as the text "null",
		// while an empty edit box yields "". Stripping "null" lets an untouched form compare equal
		// and skip the save.
		inCont = inCont.replace("null", "");
		Log.d("System.out", draftCont.trim() + "\r\n" + inCont.trim());
		if (draftCont.trim().equals(inCont.trim())) {
			return false;
		} else {
			return true;
		}
	}

	/** 检查各项点评参数 */
	public boolean checkParameters() {
		isOk = false;
		errorStr = "";
		if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
			isOk = true;
		} else {
			errorStr = "标题/点评内容，都不能为空！";
		}

		// This runs after the emptiness check and overrides its message, so only the last failing
		// rule is shown.
		if (content.trim().length() < 40) {
			isOk = false;
			errorStr = "点评内容需40字以上";
		}

		// Unrated bars serialize as "0.0", so any unset score blocks submission.
		if (draftCont.contains("0.0")) {
			isOk = false;
			errorStr = "请给点评打分";
		}
		if (!isOk) {
			Tools.showToast(mthis, errorStr);
		}
		// Validation passed but nobody is logged in. The login screen is opened for result 14 and
		// this attempt reports false.
		if (isOk && token == null) {
			isOk = false;
			Intent intent = new Intent(mthis, LoginActivity.class);
			startActivityForResult(intent, 14);
		}
		return isOk;
	}

	/** 提交评论 */
	public void submit() {
		if (!AppUtil.checkNetWork(mthis)) {
			showNoNet();
		} else {
			setParameters();
			checkParameters();
		}
	}

	public void showFail(String str) {
		DialogUtil du = new DialogUtil();
		du.showTipDialog(mthis, "提交失败！", str);
	}

	/** 成功提醒 */
	public void showSuccess() {
		if (!TextUtils.isEmpty(id)) {
			// 删除草稿
			db.delCommentDraft(id);
			// 并且设置一个已提交过
			SharedUtil.setPreferBool(mthis, id, true);
			// 添加到对应评论
			DBSer dbComm = new DBSer(mthis, 1);
			// The token is split on "|" and its second part is stored as the author; a token
			// without "|" is stored whole. id must parse as an integer here.
			String[] tokenParts = token.split("\\|");
			dbComm.setComment(type, Integer.parseInt(id), title, content, wDate,
					tokenParts.length > 1 ? tokenParts[1] : token, Float.parseFloat(rate));
		}
		AppDialog.showCommentSuccess(mthis, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});

	}

	/** 没网 */
	public void showNoNet() {
		// The dialog's button retries the whole submit, which checks the network again.
		AppDialog.showNoNet(mthis, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				submit();
			}
		});
	}

	
	/**  返回键监听 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is always consumed and closes the screen; a draft is written only when the form
			// differs from its opening snapshot.
			if (this.checkSave()) {
				this.saveDraft();
			}
			finish();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/** 显示评分 */
	public void showToast(final TextView toastView, int position, int center) {
		DensityUtil du = new DensityUtil(this);
		int start = 0;
		// 设置渐变光标
		final AlphaAnimation anTv = new AlphaAnimation(1.0f, 0.0f);
		anTv.setDuration(1200); // 设置淡出持续1200毫秒

		anTv.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				toastView.setVisibility(View.GONE);
			}
		});

		// A call made while isChange is false only arms it, so a rating set by code does not flash
		// the label. Margin example at density 1 with center 200 and position 3: 200 - 23 - 112 +
		// 56 * 2 = 177.
		if (isChange) {
			int toastWid = du.dip2px(112.0f);
			int rbWid = du.dip2px(56.0f);
			start = center - du.dip2px(23.0f) - toastWid;
			start = start + rbWid * (position - 1);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) toastView
					.getLayoutParams();
			params.setMargins(start, 0, 0, 0);
			toastView.setLayoutParams(params);
			toastView.setVisibility(View.VISIBLE);
			toastView.startAnimation(anTv);
			toastView.setText(getRatingText(position));
		}
		isChange = true;

	}

	/**
	 * Maps scores 1 to 5 to labels; any other value gives an empty string.
	 */
	private String getRatingText(int pos) {
		String str = "";
		switch (pos) {
		case 1:
			str = "很差";
			break;
		case 2:
			str = "较差";
			break;
		case 3:
			str = "一般";
			break;
		case 4:
			str = "较好";
			break;
		case 5:
			str = "很好";
			break;
		}
		return str;
	}

}
