/*
 * Parses a server reply holding Success, Message, Data and ExtraData into a PostResultBean and
 * passes it to the given IPostResult as success or failure, depending on the Success flag.
 */
package com.renvivik.mobile.cityguide.ui.activity.help;

import android.text.TextUtils;

import com.renvivik.mobile.cityguide.vo.PostResultBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 格式化发通服务器反的JSON字符串
 *
 */
public class PostResultHelp {
	
	public PostResultHelp(String data,  IPostResult result){
		// Empty data or a null callback returns at once, so no callback fires at all.
		if (TextUtils.isEmpty(data) || result == null) return;
		PostResultBean postBean = new PostResultBean();
		try {
			JSONObject jsonObject = new JSONObject(data);
			postBean.setSuccess(jsonObject.getBoolean("Success"));
			postBean.setMessage(jsonObject.getString("Message"));
			postBean.setData(jsonObject.getString("Data"));
			postBean.setExtraData(jsonObject.getString("ExtraData"));
			if (postBean.isSuccess()) {
				result.success(postBean);
			}else {
				result.failure(postBean);
			}
		} catch (JSONException e) {
			// A missing field or malformed JSON ends up here and reports error with a fixed
			// network-error message in place of the server's message.
			postBean.setMessage("网络错误，请稍后再试");
			result.error(postBean);
			e.printStackTrace();
		}

	}

}
