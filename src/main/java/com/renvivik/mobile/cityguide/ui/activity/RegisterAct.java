/*
 * Registers a new account. The submit button first requires the agreement checkbox; if it is
 * unchecked, a dialog can tick it, but the user must press submit again. submit reads and
 * validates the three fields, checks the network, then calls the register service asynchronously.
 * checkPost parses the JSON reply: when Success is false it shows Message; when true it stores
 * Data through AppUtil.putLoginData and shows a success dialog that closes the page. Tapping the
 * agreement text opens a local asset page in BaseWebView.
 */
package com.renvivik.mobile.cityguide.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.renvivik.framework.activity.BaseWebView;
import com.renvivik.framework.util.DialogUtil;
import com.renvivik.framework.util.Tools;
import com.renvivik.framework.util.ViewUtil;
import com.renvivik.mobile.cityguide.ui.Plugin;
import com.renvivik.mobile.cityguide.ui.activity.common.impl.TotalActivity;
import com.renvivik.mobile.cityguide.ui.activity.dialog.AppDialog;
import com.mobile.core.event.IDataEvent;
import com.mobile.core.util.AppUtil;
import com.mobile.core.util.StrUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心：注册
 */
public class RegisterAct extends TotalActivity {
	private EditText etName;			//昵称
	private EditText etPwd;				//密码
	private EditText etEmail;			//邮箱
	private String name;
	private String pwd;
	private String email; 
	/**
	 * Gives the anonymous listeners a direct reference to the activity to use as their Context.
	 */
	private RegisterAct mthis = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		ViewUtil.setTitle(mthis, "注册");
		initLayout();
	}
	
	/** 显示警告框 */
	private void showWarnDlg(final CheckBox cb){
		// The positive button, labelled 取消, only dismisses. The negative button, labelled 同意,
		// ticks the checkbox.
		AlertDialog dlg = new AlertDialog.Builder(this)
		.setTitle("提示")
		.setMessage("你未同意注册协议？")
		.setPositiveButton("取消",
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
				}
		})
		.setNegativeButton("同意",
		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int whichButton) {
				cb.setChecked(true);
				dialog.dismiss();
			}
		}
		).create();
		dlg.show();
	}

/**
 * 初始化布局界面
 */
private void initLayout() {
	Button butSubmit = (Button) findViewById(R.id.reg_submit_but);
	butSubmit.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			CheckBox cb = (CheckBox) findViewById(R.id.reg_agree_cb);
			if (!cb.isChecked()) {
				showWarnDlg(cb);
			} else {
				MobclickAgent.onEvent(RegisterAct.this, "registerbtn");
				submit();
			}
		}
	});
	etName = (EditText) findViewById(R.id.reg_name_et); 
	etPwd = (EditText) findViewById(R.id.reg_pwd_et);
	etEmail = (EditText) findViewById(R.id.reg_email_et);
	TextView agree = (TextView) findViewById(R.id.reg_agree_txt);
	agree.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			Intent it = new Intent(mthis, BaseWebView.class);
			it.putExtra("title", "示例服务条款");
			it.putExtra("url", "file:///android_asset/agreement.html");
			startActivity(it);
		}
	});
}

/**
 * 提交注册信息
 */
private void submit() {
	if (setParameters()) {
		// The network is checked only after validation passes. The no-network dialog's button
		// calls submit again, which validates the fields again.
		if (!AppUtil.checkNetWork(this)) {
			showNoNet();
		} else {
			ViewUtil.showLoading(mthis, "提交中,请稍候...");
			Plugin.getHttp4CityGuide().register(
					new IDataEvent<String>() {
						@Override
						public void onProcessFinish(int what, String result) {
							// Only what == 0 with a non-null body counts as a reply. checkPost
							// closes the loading indicator itself, so this branch closes it only
							// on failure.
							if (what == 0 && result != null) {
								checkPost(result);
							} else {
								ViewUtil.closeLoading(mthis);
								showFail("提交失败！");
							}
						}
					}, name, email, pwd);
		}
	}
}

/**
 * 提交前参数验证
 */
private boolean setParameters() {
	// Checks run in order and stop at the first failure: empty fields, name over 20 characters,
	// email format, then password under 6 characters. Values are trimmed first, so " abcde " is 5
	// characters and fails the password check.
	boolean valid = false;
	name = etName.getText().toString().trim();
	email = etEmail.getText().toString().trim();
	pwd = etPwd.getText().toString().trim();
	if (TextUtils.isEmpty(name) || TextUtils.isEmpty(email) || TextUtils.isEmpty(pwd)) { 
		Tools.showToast(mthis, "昵称/Email/密码，都不能为空！");
	} else {
		if (name.length() > 20) {
			Tools.showToast(mthis, "昵称最多20个字母或10个汉字");
		} else if (!StrUtil.isEmail(email)) {
			Tools.showToast(mthis, "Email格式错误!");
		} else if (pwd.length() < 6) {
			Tools.showToast(mthis, "密码至少六个字符!");
		} else
			valid = true;
	}
	return valid;
}

/**
 * 检查服务器返回注册数据
 */
private void checkPost(String result) {
	ViewUtil.closeLoading(mthis);
	try {
		JSONObject res = new JSONObject(result);
		// A missing or non-boolean Success key throws JSONException, which leads to the generic
		// failure dialog. Data is read only on success.
		boolean isSucess = res.getBoolean("Success");
		if (!isSucess) {
			String msg = res.getString("Message");
			showFail(msg);
		} else {
			MobclickAgent.onEvent(this, "reg_succeed");
			String data = res.getString("Data");
			AppUtil.putLoginData(data);
			showRegisterSuccess();
		}
	} catch (JSONException e) {
		showFail("提交失败！");
		ViewUtil.closeLoading(mthis);
		e.printStackTrace();
	}
}

/**
 * 显示注册成功后的信息提示栏
 */
private void showRegisterSuccess(){
	AppDialog.showRegisterSuccess(mthis, new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			// The activity closes only after the user dismisses the success dialog.
			RegisterAct.this.finish();
		}
	});
}

/**
 * 显示注册出错信息提示栏
 */
private void showFail(String str) {
	DialogUtil du = new DialogUtil();
	du.showTipDialog(mthis, "提交失败！", str);
}

private void showNoNet(){
	AppDialog.showNoNet(mthis, new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			submit();
		}
	});
}
	
	@Override
	protected String getPageName() {
		return "register";
	}
}
