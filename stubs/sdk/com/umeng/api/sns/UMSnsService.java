// Stand-in for Umeng SNS (com.umeng.api.sns), a sign-in service that can't be had. It never authorises:
// oauthSina reports an error to its listener, and isAuthorized is always false.
package com.umeng.api.sns;

import android.content.Context;
import android.os.Bundle;

public class UMSnsService {
	public enum SHARE_TO {
		SINA
	}

	public interface OauthCallbackListener {
		void onComplete(Bundle data, SHARE_TO shareTo);

		void onError(UMSNSException e, SHARE_TO shareTo);
	}

	public static void oauthSina(Context context, OauthCallbackListener listener) {
		listener.onError(new UMSNSException("新浪微博授权服务不可用"), SHARE_TO.SINA);
	}

	public static boolean isAuthorized(Context context, SHARE_TO shareTo) {
		return false;
	}

	public static String getUserNickname(Context context, SHARE_TO shareTo) throws UMSNSException {
		throw new UMSNSException("未授权");
	}
}
