package com.renvivik.mobile.cityguide.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.mobile.core.util.AppUtil;
import com.renvivik.framework.activity.BaseWebView;
import com.renvivik.mobile.cityguide.guiyang33.R;
import com.renvivik.mobile.cityguide.server.GuideServer;
import com.renvivik.mobile.cityguide.ui.activity.CommentHotelAct;
import com.renvivik.mobile.cityguide.ui.activity.CommentMerchAct;
import com.renvivik.mobile.cityguide.ui.activity.CommentSightAct;
import com.renvivik.mobile.cityguide.ui.activity.DetHotel;
import com.renvivik.mobile.cityguide.ui.activity.DetMerchant;
import com.renvivik.mobile.cityguide.ui.activity.DetSight;
import com.renvivik.mobile.cityguide.ui.activity.FeedbackAct;
import com.renvivik.mobile.cityguide.ui.activity.LoginActivity;
import com.renvivik.mobile.cityguide.ui.activity.RegisterAct;
import com.renvivik.mobile.cityguide.ui.activity.ResourceInfo;

import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * What a user sends under an account: J14 register, log in and out from the MainFrame menu (and the Sina login that
 * the stand-in of Umeng's sign-in refuses) with its agreement page, J9 reviews of a sight, a hotel and a restaurant, J19 feedback.
 */
public class AccountJobsTest extends ServerTestCase {

	/** The MainFrame menu's item as the Menu key shows it: 用户登录, or 注销账户:<nickname>. */
	private String menu() {
		RoboMenu menu = new RoboMenu(frame.get());
		// The title comes from the login state each time the menu is prepared.
		frame.get().onPrepareOptionsMenu(menu);
		return menu.getItem(0).getTitle().toString();
	}

	private void tapMenu() {
		// One item serves both states: it opens login, or asks to confirm a logout.
		shadowOf(frame.get()).clickMenuItem(1);
		settle();
	}

	/** Registers from the login screen's 快速注册; the login screen then closes with the new account. */
	private void register(LoginActivity login) {
		login.findViewById(R.id.g_head_top_but).performClick();
		// The intent is kept so the registration result can be fed back to the login screen.
		Intent intent = nextStarted();
		RegisterAct register = launch(RegisterAct.class, intent);
		type(register, R.id.reg_name_et, "小明");
		type(register, R.id.reg_email_et, "xiaoming@example.com");
		type(register, R.id.reg_pwd_et, "secret1");
		((CheckBox) register.findViewById(R.id.reg_agree_cb)).setChecked(true);
		register.findViewById(R.id.reg_submit_but).performClick();
		// A dialog is read as title and message joined by "/".
		assertEquals("注册成功!/欢迎使用驴评城市指南！", waitForDialog());
		answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(register.isFinishing());
		// The result code is RESULT_CANCELED, yet the login screen finishes, so the new account
		// alone decides it.
		shadowOf(login).receiveResult(intent, Activity.RESULT_CANCELED, null);
		assertTrue(login.isFinishing());
	}

	private void logIn(LoginActivity login, String email, String password) {
		type(login, R.id.emailEt, email);
		type(login, R.id.passwordEt, password);
		login.findViewById(R.id.loginBtn).performClick();
	}

	/** Opens the review screen of a place: its list from home, its detail page, then 写点评. */
	private <T extends Activity> T review(String entry, String place, Class<? extends ResourceInfo> detail,
			Class<T> screen) {
		clickRow(openList(entry, 3).getResourceListView(), place);
		launch(detail, nextStarted()).findViewById(R.id.add_comment_but).performClick();
		return launch(screen, nextStarted());
	}

	/** Writes a title, a text of more than 40 characters and four stars in each rating, then submits. */
	private static void submit(Activity review, int title, int text, int submit, int... ratings) {
		type(review, title, "值得一去");
		// The review text runs past 40 characters, so it is not turned back for length.
		type(review, text, "环境很好，服务周到，交通也方便，从市中心坐公交半小时就到；价格公道，周末人多，建议提前安排时间，下次还会再来。");
		for (int rating : ratings) {
			((RatingBar) review.findViewById(rating)).setRating(4);
		}
		// Each rating bar set to 4 is sent as "4".
		review.findViewById(submit).performClick();
	}

	@Test
	public void registerLogOutAndLogInFromTheMenu() {
		assertEquals("用户登录", menu());
		tapMenu();
		register(launch(LoginActivity.class, nextStarted()));
		assertEquals("注销账户:小明", menu());

		tapMenu();
		// Logging out asks first; only the positive button logs out.
		assertEquals("提示/你确定要注销吗？", dialog());
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("用户登录", menu());

		tapMenu();
		final LoginActivity login = launch(LoginActivity.class, nextStarted());
		// Sina's sign-in: the stand-in never authorises, so nothing goes to /Android/SinaLogin and the screen stays
		login.findViewById(R.id.sinaLayout).performClick();
		// settle() lets the sign-in attempt run out before the screen is checked.
		settle();
		assertFalse(login.isFinishing());
		// a bad email is cleared and marked, and not sent
		logIn(login, "xiaoming@example", "secret1");
		// The bad address is emptied and the hint carries the error instead.
		assertEquals("Email格式错误", ((EditText) login.findViewById(R.id.emailEt)).getHint().toString());
		assertEquals("", text(login, R.id.emailEt));
		logIn(login, "xiaoming@example.com", "secret2");
		// A wrong password is answered by the server, so the dialog is waited for.
		assertEquals("登录失败！/Email或密码错误", waitForDialog());
		answer(AlertDialog.BUTTON_POSITIVE);
		logIn(login, "xiaoming@example.com", "secret1");
		// The successful login finishes off the main thread, so the test polls until the screen
		// closes.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		assertEquals("注销账户:小明", menu());
	}

	@Test
	public void theAgreementOpensAndOnlyTheAppsOwnPagesRunScripts() {
		tapMenu();
		launch(LoginActivity.class, nextStarted()).findViewById(R.id.g_head_top_but).performClick();
		launch(RegisterAct.class, nextStarted()).findViewById(R.id.reg_agree_txt).performClick();
		WebView page = (WebView) launch(BaseWebView.class, nextStarted()).findViewById(R.id.webview);
		assertEquals("file:///android_asset/agreement.html", shadowOf(page).getLastLoadedUrl());
		// The app's own asset page runs scripts.
		assertTrue(page.getSettings().getJavaScriptEnabled());
		// a link out of the app loads without scripts, which could reach the activity through javatojs
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://m.guide-host.example/");
		// Following the link switches scripts off before the outside page loads.
		assertEquals("http://m.guide-host.example/", shadowOf(page).getLastLoadedUrl());
		assertFalse(page.getSettings().getJavaScriptEnabled());
		// a secure address opens as a plain one does
		Intent secure = new Intent(app, BaseWebView.class).putExtra("url", "https://m.guide-host.example/");
		// An https address is loaded as given, also without scripts.
		page = (WebView) launch(BaseWebView.class, secure).findViewById(R.id.webview);
		assertEquals("https://m.guide-host.example/", shadowOf(page).getLastLoadedUrl());
		assertFalse(page.getSettings().getJavaScriptEnabled());
	}

	@Test
	public void aSightReviewWaitsForTheLoginAndIsSent() {
		CommentSightAct review = review("景点", "甲秀楼", DetSight.class, CommentSightAct.class);
		// an empty review is not sent: the rating is asked for first
		review.findViewById(R.id.comm_sight_submit).performClick();
		// The rating is checked before title and text.
		assertEquals("请给点评打分", ShadowToast.getTextOfLatestToast());
		// without a login the review is held back and the login screen opens
		submit(review, R.id.com_sight_title, R.id.com_sight_content, R.id.comm_sight_submit, R.id.com_dp_rb);
		// Without a login, submitting opens login and nothing is sent.
		Intent intent = nextStarted();
		LoginActivity login = launch(LoginActivity.class, intent);
		assertTrue(GuideServer.received("sight:102").isEmpty());
		register(login);
		// Feeding the login result back makes the held review go out.
		shadowOf(review).receiveResult(intent, Activity.RESULT_CANCELED, null);
		assertEquals("提交成功!/点评提交成功！", waitForDialog());
		Map<String, String> sent = GuideServer.received("sight:102").get(0);
		assertEquals("值得一去", sent.get("title"));
		assertEquals("4", sent.get("rate"));
		// The token sent is the stored login data.
		assertEquals(AppUtil.getLoginData(), sent.get("token"));
		answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(review.isFinishing());
	}

	@Test
	public void hotelAndRestaurantReviewsAreSentWithTheirRatings() {
		tapMenu();
		register(launch(LoginActivity.class, nextStarted()));

		CommentHotelAct hotel = review("酒店", "黔灵山景酒店", DetHotel.class, CommentHotelAct.class);
		hotel.findViewById(R.id.com_hot_type_rl).performClick();
		// Item 1 of the trip-type list is sent as tripRadio "20".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		submit(hotel, R.id.com_hotel_title, R.id.com_hotel_content, R.id.comm_hotel_submit, R.id.com_dp_rb,
				R.id.com_hotel_rat_fjws, R.id.com_hotel_rat_zbhj, R.id.com_hotel_rat_jdfw, R.id.com_hotel_rat_sssb);
		assertEquals("提交成功!/点评提交成功！", waitForDialog());
		answer(AlertDialog.BUTTON_POSITIVE);
		Map<String, String> sent = GuideServer.received("hotel:202").get(0);
		assertEquals("黔灵山景酒店", sent.get("name"));
		assertEquals("4", sent.get("ratingRoom"));
		assertEquals("20", sent.get("tripRadio"));

		CommentMerchAct restaurant = review("餐馆", "丝娃娃小吃店", DetMerchant.class, CommentMerchAct.class);
		submit(restaurant, R.id.com_merch_title, R.id.com_merch_content, R.id.comm_merch_submit, R.id.com_dp_rb,
				R.id.com_merch_rat_ctkw, R.id.com_merch_rat_ctfw, R.id.com_merch_rat_ctqf);
		assertEquals("提交成功!/点评提交成功！", waitForDialog());
		sent = GuideServer.received("merchant:303").get(0);
		assertEquals("4", sent.get("foodRating"));
		// No cost was entered, so avgCost goes out as "0".
		assertEquals("0", sent.get("avgCost"));
	}

	@Test
	public void feedbackWaitsForTheNetworkAndIsSent() throws Exception {
		clickRow((ListView) screen().findViewById(R.id.about_list), "使用反馈");
		FeedbackAct feedback = launch(FeedbackAct.class, nextStarted());
		// an empty feedback says what is missing and is not sent
		feedback.findViewById(R.id.g_head_top_but).performClick();
		// Content is checked before the network, so nothing is sent.
		assertEquals("反馈内容不能为空！", ShadowToast.getTextOfLatestToast());
		type(feedback, R.id.feed_content, "希望增加更多小吃店的介绍");
		type(feedback, R.id.feed_email, "xiaoming@example.com");
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The live network is kept so it can be restored after the offline try.
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		feedback.findViewById(R.id.g_head_top_but).performClick();
		// The network check fails at once, so the dialog is read without waiting.
		assertEquals("提交失败！/请检查你的网络链接！", dialog());
		assertTrue(GuideServer.received("Feedback").isEmpty());

		shadowOf(connectivity).setActiveNetworkInfo(network);
		// the server out of reach: the send fails and offers the retry again
		GuideServer.stop();
		// The positive button retries. With the server stopped, the same failure dialog comes
		// back.
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("提交失败！/请检查你的网络链接！", waitForDialog());
		GuideServer.start();
		// The second retry reaches the restarted server.
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("发送成功谢谢反馈！", waitForDialog());
		Map<String, String> sent = GuideServer.received("Feedback").get(0);
		assertEquals("希望增加更多小吃店的介绍", sent.get("content"));
		assertEquals("xiaoming@example.com", sent.get("email"));
		answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(feedback.isFinishing());
	}
}
