/*
 * Renders the itinerary stored in TempContent.itinerary as an HTML page with its comments, then
 * records that it was viewed. The page is built from the "itinerary-prefix.html" asset, whose
 * placeholders are filled with HTML-encoded title, author and time, followed by the intro HTML and
 * a block of comments. A JavaScript bridge named "Android" lets the page read and change the
 * favourite state passed in the "FavState" extra and open the photo screen. Saving, unsaving and
 * viewing all go through ItineraryHistoryAction with callbacks that ignore the result.
 */
package com.renvivik.mobile.cityguide.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.renvivik.framework.util.ViewUtil;
import com.renvivik.mobile.cityguide.entity.TempContent;
import com.renvivik.mobile.cityguide.ui.action.impl.ItineraryHistoryAction;
import com.renvivik.mobile.cityguide.ui.activity.common.impl.TotalActivity;
import com.renvivik.mobile.cityguide.ui.entity.ContentType;
import com.renvivik.mobile.cityguide.vo.Comment;
import com.renvivik.mobile.cityguide.vo.Itinerary;
import com.mobile.core.entity.JsonUtil;
import com.mobile.core.entity.StaticContent;
import com.mobile.core.event.IDataEvent;
import com.mobile.core.util.FileUtil;

import java.util.Date;
import java.util.List;

public class ItineraryInfo extends TotalActivity {

	ItineraryHistoryAction itineraryHistoryAction = ItineraryHistoryAction
			.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.itinerary_info);

		// The flag defaults to false when the screen is opened without the extra.
		boolean favState = getIntent().getBooleanExtra("FavState", false);
		
		Itinerary itinerary = TempContent.itinerary;
		Date date = new Date();
		String viewTime = Long.toString(date.getTime()); 	// 毫秒数
		// Stamps the view time in milliseconds since the epoch on the shared itinerary object
		// before viewItinerary records it.
		itinerary.setViewTime(viewTime);

		String txt = FileUtil.readFileAssets2String(this,
				"itinerary-prefix.html");
		// Fields are HTML-encoded so that characters such as < or & in a title cannot break the
		// template markup.
		txt = txt.replace("${title}", TextUtils.htmlEncode(itinerary.getTitle()));
		txt = txt.replace("${author}", TextUtils.htmlEncode(itinerary.getAuthor()));
		txt = txt.replace("${time}", TextUtils.htmlEncode(itinerary.getPublishTime())).replace(
				"${default_pic}","file:///android_asset/guide_default.png");
		String intro = itinerary.getIntro();
		intro = intro.replace("${pic}", "file://"+TempContent.APP_FILE
				+ TempContent.getCityId().toString() + "/pics"
				);

		intro = txt + intro;
		
		List<Comment> commentList = JsonUtil.jsonObjectList2ObjectList(
				itinerary.getComments(), Comment.class);
		// The count header and the comment boxes are added only when at least one comment exists.
		if (commentList.size() > 0) {
			intro += "<div class='comment_count'>" + commentList.size()
					+ "条评论</div>";
			for (Comment comment : commentList) {
				intro += "<div class='comment_box'>";
				intro += "<span class='comment_author'>"
						+ TextUtils.htmlEncode(String.valueOf(comment.getNickname())) + "</span>";
				intro += "<span class='comment_time'>" + TextUtils.htmlEncode(String.valueOf(comment.getwDate()))
						+ "</span>";
				intro += "<div class='comment_content'>" + TextUtils.htmlEncode(String.valueOf(comment.getContent()))
						+ "</div>";
				intro += "</div>";
			}
		}
				
		
		ViewUtil.setTitle(this, TempContent.getCityName() + "最佳网友旅行攻略");
		
		WebView webView = (WebView) findViewById(R.id.webview);
		
		webView.addJavascriptInterface(
				new Object() {
					// The flag is exposed to the page as 1 or 0 rather than a boolean.
					public int getFavState() {
						return favState ? 1 : 0;
					}
					
					public void setFavState(int favState) {
						// 0 unsaves and 1 saves; any other value is ignored. In both cases the
						// in-memory flag is updated before the stored state is changed.
						if( favState == 0 ){
							TempContent.itinerary.setSaved(false);
							itineraryHistoryAction.noFavItinerary(
									new IDataEvent<Boolean>() {
										public void onProcessFinish(
												int what, Boolean data) {

										}
									},					
									TempContent.itinerary);
						}else if(favState == 1){
							TempContent.itinerary.setSaved(true);
							itineraryHistoryAction.favItinerary(
									new IDataEvent<Boolean>() {
										public void onProcessFinish(
												int what, Boolean data) {

										}
									},					
									TempContent.itinerary);					
						}
					}
					@SuppressWarnings("unused")
					public void onImageClick(){
						// Opens SettingsAct with the photo content title.
						Intent intent = new Intent(StaticContent.CONTEXT, SettingsAct.class);
						intent.putExtra("title", ContentType.Photo.getTitle());
						startActivity(intent);
					}
					
				}, 	
				"Android");
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.loadDataWithBaseURL(null, intro, "text/html", "utf-8", null);

		// The view is recorded after the page starts loading, and the result is ignored.
		itineraryHistoryAction.viewItinerary(
				new IDataEvent<Boolean>() {
					public void onProcessFinish(
							int what, Boolean data) {

					}
				},					
				itinerary);
		
	}

	@Override
	protected String getPageName() {
		return "itinerary_detail";
	}
}
