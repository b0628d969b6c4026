/*
 * Base activity for form screens. doSubmit asks the subclass to validate through checkParameters,
 * then either calls its submit or shows errorStr in a long Toast. Subclasses also supply
 * showSuccess and showFail for the outcome of the request.
 */
package com.renvivik.mobile.cityguide.ui.activity.help;

import android.os.Bundle;
import android.widget.Toast;

import com.renvivik.mobile.cityguide.ui.activity.common.impl.TotalActivity;

public abstract class PostActBase extends TotalActivity {
	public String errorStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	
	/**
	 * 检查提交数据,成功则发送请求，失败则显示消息
	 */
	public void doSubmit() {
		if (checkParameters(errorStr)) {
			submit();//提交数据
		} else {
			showError(errorStr);//显示错误消息
		}
	}
	
	public void showError(String str) {
		Toast.makeText(this, str, Toast.LENGTH_LONG).show();
	}
	/**
	 * 将数据发送到服务器
	 */
	public abstract void submit();
	/**
	 * 检查提交的数据,为了显示用的
	 * @return
	 */
	public abstract boolean checkParameters(String errorStr);
	
	/**
	 * 显示成功消息
	 */
	public abstract void showSuccess();
	
	/**
	 * 显示失败消息
	 */
	public abstract void showFail();
	
	
}
