/*
 * Collects feedback text and an optional email and posts them together with app and phone details.
 * The draft text is kept in shared preferences under "share_key_feed": it is saved on pause and on
 * each validation, restored on create, and deleted only after a successful post. submit checks the
 * network first and then validates. A reply with "success" true shows a dialog that closes the
 * screen, while a failure or no network shows a dialog whose button calls submit again.
 */
package com.renvivik.mobile.cityguide.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.renvivik.framework.util.Tools;
import com.renvivik.framework.util.ViewUtil;
import com.renvivik.mobile.cityguide.ui.Plugin;
import com.renvivik.mobile.cityguide.ui.activity.dialog.AppDialog;
import com.renvivik.mobile.cityguide.ui.activity.help.PostActBase;
import com.renvivik.mobile.cityguide.vo.PostResultBean;
import com.mobile.core.event.IDataEvent;
import com.mobile.core.util.AppUtil;
import com.mobile.core.util.SharedUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用反馈activity
 */
public class FeedbackAct extends PostActBase {
	private EditText editCont;
	private EditText editEmail;
	
	private String bundle;
	private String version;
	private String mail;
	private String extraValue;
	private String content;
	
	private FeedbackAct activity = this;

	@Override
	protected void onPause() {
		// Saves the draft before the base pause so that text typed so far survives leaving the
		// screen.
		saveEdit();
		super.onPause();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		ViewUtil.setTitle(activity, "使用反馈", "提交", R.drawable.but_orange_10, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doSubmit();
			}
		});
		init();
	}

	private void init() {
		editCont = (EditText) findViewById(R.id.feed_content);
		editEmail = (EditText) findViewById(R.id.feed_email);
		// Restores any earlier unsent draft into the content field.
		content = SharedUtil.getPreferStr(activity, "share_key_feed");
		if(!TextUtils.isEmpty(content)){
			editCont.setText(content);
		}
	}
	
	private void saveEdit(){
		content = editCont.getText().toString().trim();
		// Only non-empty text is written, so clearing the field does not remove an already stored
		// draft.
		if(!TextUtils.isEmpty(content)){
			SharedUtil.setPreferStr(activity, "share_key_feed", content);
		}
	}
	
	@Override
	public void submit() {
		// With no network, the failure dialog appears at once; its button retries submit, which
		// checks the network again.
		if(!AppUtil.checkNetWork(activity)){
			showFail();
		}else{
			// Besides validating, checkParameters fills bundle, version, content, mail and
			// extraValue, which are then sent as request arguments.
			if(checkParameters(errorStr)){
				ViewUtil.showLoading(activity, "提交中,请稍候...");
				Plugin.getHttp4CityGuide().feedBack(new IDataEvent<String>() {
							@Override
							public void onProcessFinish(int i, final String result) {
								ViewUtil.closeLoading(activity);
								// An empty response is treated the same way as a failed post.
								if (!TextUtils.isEmpty(result)) {
									PostResultBean posBean = new PostResultBean();
									try {
										JSONObject json=new JSONObject(result);
										// getBoolean throws JSONException if the key is missing or
										// not a boolean, which leads to the network-error message
										// below.
										posBean.setSuccess(json.getBoolean("success"));
										if (posBean.isSuccess()) {
											showSuccess();
										} else {
											showFail();
										}
									} catch (JSONException e2) {
										posBean.setMessage("网络错误，请稍后再试");
										showError(posBean.getMessage());
										e2.printStackTrace();
									}

								} else {
									showFail();
								}
							}
						}, bundle,version,content, mail	,extraValue,AppUtil.getPhoneAllInfo());
			}
		}
	}

	/**
	 * 检查参数
	 * 
	 * @return
	 */
	public boolean checkParameters(String errorStr) {

		boolean isOk = false;
		bundle=getPackageName();
		version = Tools.getLocalVerName(this);
		content = editCont.getText().toString().trim();
		saveEdit();
		mail = editEmail.getText().toString().trim();
		// The extra value sent is always the string "2".
		extraValue = String.valueOf(2);
		// Content is trimmed first, so whitespace-only feedback is rejected; the error text is
		// stored in the errorStr field.
		if (!TextUtils.isEmpty(content) && content.length() > 0) {
			isOk = true;
		} else {
			this.errorStr = "反馈内容不能为空！";
		}
		return isOk;
	}

	@Override
	public void showSuccess() {
		// Clearing the field and content first means the saveEdit in onPause finds empty text and
		// stores nothing, so the deleted draft stays deleted.
		content = "";
		editCont.setText("");
		SharedUtil.delPrefer(activity, "share_key_feed");
		AppDialog.showFeedSuccess(activity, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int arg1) {
				d.dismiss();
				finish();
			}
		});
	}

	@Override
	public void showFail() {
		AppDialog.showNoNet(activity, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int arg1) {
				d.dismiss();
				submit();
			}
		});

	}

	@Override
	protected String getPageName() {
		return "Feedback";
	}

}
