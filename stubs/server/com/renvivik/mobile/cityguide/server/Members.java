// Stand-in for what the city-guide server keeps about its users: accounts (/Android/Register, Login, SinaLogin),
// reviews (/Android/PostSightComment, PostMerchantComment), requests for new cities (/Android/PostCity), and what the
// maker's common service collects (/commonservice/Feedback, EventLog, PageLog). All of it in memory.
package com.renvivik.mobile.cityguide.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Members {

	static class User {
		int id;
		String nickname, email, password;

		/** the login token the app keeps (AppUtil.putLoginData) and sends back: _lp_<uid>|<nickname> */
		String token() {
			return "_lp_" + id + "|" + nickname;
		}
	}

	private final Map<Integer, User> users = new HashMap<Integer, User>();
	private int lastId = 1000;
	/** Feedback, EventLog, PageLog and PostCity by name, reviews by place ("sight:12", "hotel:5", "merchant:7") */
	private final Map<String, List<Map<String, String>>> received = new HashMap<String, List<Map<String, String>>>();

	/** the reply PostResultHelp, LoginActivity and RegisterAct read: all four keys */
	private static String result(boolean success, String message, String data) {
		return "{\"Success\":" + success + ",\"Message\":" + GuideServer.q(message) + ",\"Data\":" + GuideServer.q(data)
				+ ",\"ExtraData\":\"\"}";
	}

	synchronized String register(String nickname, String email, String password) {
		if (byEmail(email) != null) {
			return result(false, "该Email已被注册", "");
		}
		User user = newUser(nickname);
		user.email = email;
		user.password = password;
		return result(true, "", user.token());
	}

	synchronized String login(String email, String password) {
		User user = email == null ? null : byEmail(email);
		if (user == null || !user.password.equals(password)) {
			return result(false, "Email或密码错误", "");
		}
		return result(true, "", user.token());
	}

	/** a Weibo login: its token can't be checked with Weibo, which can't be had here, so it is refused */
	String sinaLogin() {
		return result(false, "微博授权失败", "");
	}

	/** a review of place p.get("id"), taken only from a logged-in user: X-App-UserId and the token must match */
	synchronized String review(String type, String userId, Map<String, String> p) {
		User user = userId == null ? null : users.get(GuideServer.toInt(userId));
		if (user == null || !user.token().equals(p.get("token"))) {
			return result(false, "请先登录", "");
		}
		store(type + ":" + p.get("id"), p, true);
		return result(true, "", "");
	}

	synchronized String postCity(Map<String, String> p) {
		store("PostCity", p, true);
		return result(true, "", "");
	}

	/** Feedback, EventLog, PageLog: kept, answered {"success":true} (FeedbackAct reads the lower-case key) */
	synchronized String store(String name, Map<String, String> p, boolean ok) {
		if (ok) {
			received.computeIfAbsent(name, k -> new ArrayList<Map<String, String>>()).add(p);
		}
		return "{\"success\":" + ok + "}";
	}

	/** what was stored under name, oldest first */
	synchronized List<Map<String, String>> received(String name) {
		return new ArrayList<Map<String, String>>(received.getOrDefault(name, new ArrayList<Map<String, String>>()));
	}

	private User byEmail(String email) {
		for (User user : users.values()) {
			if (email.equalsIgnoreCase(user.email)) {
				return user;
			}
		}
		return null;
	}

	private User newUser(String nickname) {
		User user = new User();
		user.id = ++lastId;
		user.nickname = nickname;
		users.put(user.id, user);
		return user;
	}
}
