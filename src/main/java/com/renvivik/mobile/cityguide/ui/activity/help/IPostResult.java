/*
 * Callbacks that PostResultHelp calls with a parsed server reply: success, business failure, or
 * unparseable reply.
 */
package com.renvivik.mobile.cityguide.ui.activity.help;

import com.renvivik.mobile.cityguide.vo.PostResultBean;

public interface IPostResult {

	public void success(PostResultBean postBean);
	
	public void failure(PostResultBean postBean);
	
	public void error(PostResultBean postBean);
	
}
