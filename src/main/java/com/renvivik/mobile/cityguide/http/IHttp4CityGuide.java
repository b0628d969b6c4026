/*
 * Declares the guide's server calls as annotated interface methods, which Plugin binds through
 * ModuleManager together with a URL rewriter and CityGuideHttpCallBack. Each method's first
 * argument is the callback that receives the String result. The other arguments are sent under
 * their ProtcolParam names. Methods without a method attribute use the annotation's default.
 * Relative paths are expanded by Plugin's rewriter. Entries marked isProcessUrl=false carry a full
 * URL of their own instead.
 */
package com.renvivik.mobile.cityguide.http;

import com.mobile.core.event.IDataEvent;
import com.mobile.core.http.anno.Command4Http;
import com.mobile.core.http.anno.HttpMethod;
import com.mobile.core.http.anno.ProtcolParam;

/**
 * Plugin's rewriter puts the domain string resource in front of each relative url, and a path
 * ending in a slash also gets the current city id appended, so "/Android/CheckApp/" with city 5
 * becomes domain + "/Android/CheckApp/5".
 */
public interface IHttp4CityGuide {
	// 检查版本号
	@Command4Http( url = "/Android/CheckApp/" )
	public void checkVersion(IDataEvent<String> result, @ProtcolParam("version") String version );

	// 检查地图tile版本
	@Command4Http( url = "/Android/CheckTile/" )
	public void checkMapTitle(IDataEvent<String> result,
			@ProtcolParam("version") String version );
	
	// 检查地图tile版本
		@Command4Http( url = "/Android/CheckTile/" )
		public void checkMapTitle4Baidu(IDataEvent<String> result,
				@ProtcolParam("version") String version,@ProtcolParam("category") String category );

	/**
	 * The path ends in a slash, so the request is scoped to the current city like the version and
	 * tile checks.
	 */
	@Command4Http( url = "/Android/CheckPhoto/")
	public void checkPhoto(IDataEvent<String> result,
			@ProtcolParam("version") String version );
	
	/**
	 * Despite its name, this sends the version to the CheckCity path.
	 */
	@Command4Http( url = "/Android/CheckCity/")
	public void checkComment(IDataEvent<String> result,
			@ProtcolParam("version") String version );
	
	/**
	 * The path has no trailing slash, so no city id is added; the item id is sent explicitly
	 * instead.
	 */
	@Command4Http( method=HttpMethod.POST,url =  "/Android/PostSightComment" )
	public void commentSight(IDataEvent<String> result,@ProtcolParam("id") String id,
			@ProtcolParam("title") String title,@ProtcolParam("text") String text,
			@ProtcolParam("rate") String rate,@ProtcolParam("token") String token );
	
	/**
	 * Posts to the same path as commentSight, with its five fields plus the hotel rating, trip and
	 * identity fields.
	 */
	@Command4Http( method=HttpMethod.POST,url =  "/Android/PostSightComment" )
	public void commentHotel(IDataEvent<String> result,@ProtcolParam("id") String id,
			@ProtcolParam("title") String title,@ProtcolParam("text") String text,
			@ProtcolParam("rate") String rate,@ProtcolParam("token") String token,
			@ProtcolParam("name") String name,@ProtcolParam("ratingRoom") String ratingRoom,
			@ProtcolParam("ratingAtmosphere") String ratingAtmosphere,@ProtcolParam("ratingService") String ratingService,
			@ProtcolParam("ratingCostBenefit") String ratingCostBenefit,@ProtcolParam("tripRadio") String tripRadio,
			@ProtcolParam("identitytxt") String identitytxt );

	/**
	 * Extends the sight comment fields with food, service and atmosphere ratings and an average
	 * cost.
	 */
	@Command4Http( method=HttpMethod.POST,url =  "/Android/PostMerchantComment" )
	public void commentMerch(IDataEvent<String> result,
			@ProtcolParam("id") String id,@ProtcolParam("title") String title,
			@ProtcolParam("text") String text,@ProtcolParam("rate") String rate,@ProtcolParam("token") String token,
			@ProtcolParam("foodRating") String foodRating,@ProtcolParam("serviceRating") String serviceRating,
			@ProtcolParam("atmosphereRating") String atmosphereRating,@ProtcolParam("avgCost") String avgCost);

	/**
	 * Sends the app bundle, version and email with the requested city and two free extra fields.
	 */
	@Command4Http( method=HttpMethod.POST,url =  "/Android/PostCity" )
	public void postCity(IDataEvent<String> result,
			@ProtcolParam("bundle") String bundle,@ProtcolParam("version") String version,
			@ProtcolParam("email") String email,@ProtcolParam("city") String city
			,@ProtcolParam("extraValue") String extra
			,@ProtcolParam("extraText") String extraText);

	/**
	 * Uses an absolute URL, so the guide domain and city id are not applied.
	 */
	@Command4Http( method=HttpMethod.POST,url =  "http://m.guide-host.example/commonservice/Feedback" ,isProcessUrl=false)
	public void feedBack(IDataEvent<String> result,
			@ProtcolParam("bundle") String bundle,@ProtcolParam("version") String version,
			@ProtcolParam("content") String content,@ProtcolParam("email") String email
			,@ProtcolParam("extraValue") String extra
			,@ProtcolParam("extraText") String extraText);

	/**
	 * Takes only the callback, and the path has no trailing slash, so the full list is requested
	 * without a city id.
	 */
	@Command4Http( url =  "/Android/CityList")
	public void checkCityList(IDataEvent<String> result);

	/**
	 * Calls Baidu's public geocoder directly with the output format, a location string and an API
	 * key.
	 */
	@Command4Http( url =  "http://api.map.baidu.com/geocoder",isProcessUrl=false)
	public void getLocalCityJson(IDataEvent<String> result,
			@ProtcolParam("output") String output,
			@ProtcolParam("location") String location,@ProtcolParam("key") String key);

	@Command4Http( url =  "/Android/Login",method=HttpMethod.POST)
	public void login(IDataEvent<String> result,
			@ProtcolParam("email") String email,
			@ProtcolParam("password") String password);

	/**
	 * Signs in with a Sina account's uid, nickname and token instead of an email and password.
	 */
	@Command4Http( method=HttpMethod.POST,url =  "/Android/SinaLogin" )
	public void sinaLogin(IDataEvent<String> result,
			@ProtcolParam("uid") String uid,
			@ProtcolParam("nickname") String nickname,@ProtcolParam("token") String token);

	/**
	 * Creates an account from a nickname, email and password in one POST.
	 */
	@Command4Http(method=HttpMethod.POST,url =  "/Android/Register")
	public void register(IDataEvent<String> result,@ProtcolParam("nickname") String nickname,
			@ProtcolParam("email") String email,@ProtcolParam("password") String password);

	/**
	 * Event and page logs go to a common service by absolute URL, each with a name, date, network
	 * type and two extra fields.
	 */
	@Command4Http( url =  "http://m.guide-host.example/commonservice/EventLog",isProcessUrl=false,method=HttpMethod.POST)
	public void eventLog(IDataEvent<String> result,
			@ProtcolParam("eventName") String eventName,
			@ProtcolParam("date") String date,@ProtcolParam("netType") String netType
		,@ProtcolParam("extraValue") String extra
		,@ProtcolParam("extraText") String extraText);

	/**
	 * Same shape as eventLog, but keyed by page name.
	 */
	@Command4Http( url =  "http://m.guide-host.example/commonservice/PageLog",isProcessUrl=false,method=HttpMethod.POST)
	public void pageLog(IDataEvent<String> result,
			@ProtcolParam("pageName") String pageName,
			@ProtcolParam("date") String date,@ProtcolParam("netType") String netType
		,@ProtcolParam("extraValue") String extra
		,@ProtcolParam("extraText") String extraText);
}
