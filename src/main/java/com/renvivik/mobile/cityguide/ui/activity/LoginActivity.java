/*
 * Signs the user in with email and password or through Sina Weibo authorisation, and closes itself
 * once login data has been stored with AppUtil.putLoginData. Two text watchers keep the trimmed
 * email and password in fields and update isDologin. The login button checks that flag together
 * with an email-format test before sending the request. Both login paths parse the same reply, a
 * JSON object whose Success flag chooses between showing Message in a failure dialog and saving
 * Data. The top-bar button opens RegisterAct for a result, and coming back from it also closes
 * this screen when login data exists.
 */
package com.renvivik.mobile.cityguide.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.renvivik.framework.util.DialogUtil;
import com.renvivik.framework.util.ViewUtil;
import com.renvivik.mobile.cityguide.ui.Plugin;
import com.renvivik.mobile.cityguide.ui.activity.common.impl.TotalActivity;
import com.mobile.core.event.IDataEvent;
import com.mobile.core.util.AppUtil;
import com.mobile.core.util.StrUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.api.sns.UMSNSException;
import com.umeng.api.sns.UMSnsService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 登录界面
 * 
 */
public class LoginActivity extends TotalActivity {
	private String email = "";
	private String password = "";

	/**
	 * Request code for RegisterAct; onActivityResult matches on this value.
	 */
	int requestCode4Reg = 10;

	/**
	 * Starts true and is recomputed on every text change. It is true only when both trimmed fields
	 * are non-empty, and false after an empty field or a failed email check.
	 */
	boolean isDologin = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		//设置topBar
		ViewUtil.setTitle(this, "登录", "快速注册", R.drawable.btn_orange_n, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this, RegisterAct.class);
				startActivityForResult(intent, requestCode4Reg);
			}
		});
		initLayout();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code is not examined; whether login data is now stored decides whether this
		// screen closes too.
		if (requestCode == requestCode4Reg) {
			String token = AppUtil.getLoginData();
			if (token != null) {
				LoginActivity.this.finish();
			}
		}
	}

	public void initLayout() {
		RelativeLayout sinaLogin = (RelativeLayout) findViewById(R.id.sinaLayout);
		sinaLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sinaLogin();
			}
		});

		findLoginBtn().setOnClickListener(new LoginBtnOnClickListener());
		findEmailEt().addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				email = s.toString().trim();
				if (email.length() == 0) {//若字符串长度为0
					findEmailEt().setHintTextColor(Color.RED);
					findEmailEt().setHint("请填写");
					isDologin = false;
				} else {
					// Checks the other field again, so typing an email while the password is still
					// empty keeps isDologin false.
					isDologin = password.length() > 0;
				}
			}
		});

		findPasswordEt().addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void afterTextChanged(Editable s) {
				password = s.toString().trim();
				if (password.length() == 0) {
					findPasswordEt().setHintTextColor(Color.RED);
					findPasswordEt().setHint("请填写");
					isDologin = false;
				} else {
					isDologin = email.length() > 0;
				}
			}
		});
	}

	/**
	 * 
	 * 新浪授权登录
	 */
	private void sinaLogin() {
		MobclickAgent.onEvent(this, "login_weibo");
		UMSnsService.oauthSina(this, new UMSnsService.OauthCallbackListener() {

			public void onError(UMSNSException arg0, UMSnsService.SHARE_TO arg1) {

			}

			public void onComplete(Bundle data, UMSnsService.SHARE_TO shareTo) {
				// onComplete alone does not log in; the authorisation state is checked again, and
				// nothing happens when it is false.
				boolean isAuthorized = UMSnsService.isAuthorized(LoginActivity.this, UMSnsService.SHARE_TO.SINA);
				if (isAuthorized) {
					String nickName = "";
					try {
						// If the nickname lookup throws, the stack trace is printed and an empty
						// nickname is still sent.
						nickName = UMSnsService.getUserNickname(LoginActivity.this, UMSnsService.SHARE_TO.SINA);
					} catch (UMSNSException e1) {
						e1.printStackTrace();
					}
					// The access key and uid come from the bundle that the authorisation callback
					// delivers, and they go to sinaLogin together with the nickname.
					String token = data.getString("access_key");
					String uid = data.getString("uid");
					Plugin.getHttp4CityGuide().sinaLogin(new IDataEvent<String>() {

						public void onProcessFinish(int what,String reply) {
							try {
								// This event is logged for every reply, before the Success flag is
								// read.
								MobclickAgent.onEvent(LoginActivity.this, "login_weibo_succeed");
								JSONObject result = new JSONObject(reply);
								if (!result.getBoolean("Success")) {
									showFailedDlg(result.getString("Message"));
									return;
								}
								String data = result.getString("Data");
								AppUtil.putLoginData(data);
								LoginActivity.this.finish();
							} catch (JSONException e) {
								e.printStackTrace();
								showFailedDlg("网络访问失败");
							}
						}
					}, uid, nickName, token);

				}

			}
		});
	}

	private void showFailedDlg(String message) {
		DialogUtil du = new DialogUtil();
		du.showTipDialog(this, "登录失败！", message, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}, "确定", null, 0);
	}

	public EditText findEmailEt() {
		return (EditText) findViewById(R.id.emailEt);
	}

	public EditText findPasswordEt() {
		return (EditText) findViewById(R.id.passwordEt);
	}

	public Button findLoginBtn() {
		return (Button) findViewById(R.id.loginBtn);
	}

	@Override
	protected String getPageName() {
		return "pv_login";
	}

	/**
	 * 
	 * 登录按钮点击监听
	 * 
	 */
	class LoginBtnOnClickListener implements View.OnClickListener {

		public void onClick(View arg0) {
			boolean isEmail = StrUtil.isEmail(email);
			if (!isEmail) {
				// Clearing the text fires the email watcher, which sets email to empty, isDologin
				// to false and a red "请填写" hint. The following lines then replace that hint with
				// the format error.
				findEmailEt().setText("");
				findEmailEt().setHintTextColor(Color.RED);
				findEmailEt().setHint("Email格式错误");
				isDologin = false;
			}

			if (isDologin) {
				MobclickAgent.onEvent(LoginActivity.this, "loginbtn");
				ViewUtil.showLoading(LoginActivity.this, "提交中,请稍候...");
				try {
					Plugin.getHttp4CityGuide().login(new IDataEvent<String>() {

						@Override
						public void onProcessFinish(int what, String reply) {
							// The loading dialog is closed before the reply is parsed, so it goes
							// away on success, on failure and on parse errors alike.
							ViewUtil.closeLoading(LoginActivity.this);
							try {
								JSONObject result = new JSONObject(reply);
								boolean isSucess = result.getBoolean("Success");
								if (!isSucess) {
									String msg = result.getString("Message");
									showFailedDlg(msg);
								} else {
									MobclickAgent.onEvent(LoginActivity.this, "login_succeed");

									String data = result.getString("Data");
									AppUtil.putLoginData(data);
									LoginActivity.this.finish();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								showFailedDlg("网络访问失败");
							}
						}

					}, email, password);
				} catch (Exception e) {
					// If starting the login request throws, the loading dialog is closed here and
					// no failure dialog is shown.
					e.printStackTrace();
					ViewUtil.closeLoading(LoginActivity.this);
				}

			}
		}
	}

}
