/*
 * Converts between beans, JSONObject, JSON array text and maps, using BeanUtils to read and fill
 * bean properties. Parse and reflection errors are printed and swallowed. The object-level helpers
 * then return null, and the list helpers return whatever they built before the failure.
 */
package com.mobile.core.entity;

import com.mobile.core.util.BeanUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
	public static JSONObject fromObject(Object obj) {

		JSONObject jb = null;

		try {

			jb = new JSONObject();

			// BeanUtils.describe supplies property name to value pairs; any exception makes the
			// whole result null.
			Map<String, Object> objMAP = BeanUtils.describe(obj);

			for (String key : objMAP.keySet()) {

				jb.put(key, objMAP.get(key));

			}

		} catch (Exception e) {
			e.printStackTrace();
			jb = null;
		}

		return jb;

	}

	public static <T> String list2String(List<T> result) {
		List<JSONObject> jsonList = new ArrayList<JSONObject>();
		for (T obj : result) {
			jsonList.add(JsonUtil.fromObject(obj));
		}

		JSONArray jsonArray = new JSONArray(jsonList);
		return jsonArray.toString();

	}

	public static List<JSONObject> string2JsonObjectList(String result) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		try {
			// On a JSONException the elements already added are kept, so the list can be partial
			// rather than empty.
			JSONArray jsonArray = new JSONArray(result);
			for (int i = 0, length = jsonArray.length(); i < length; i++) {
				list.add(jsonArray.getJSONObject(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public static <T> List<T> jsonObjectList2ObjectList(
			List<JSONObject> jsonList, Class<T> clazz) {
		List<T> list = new ArrayList<T>();
		try {
			for (JSONObject jsonObject : jsonList) {
				// Needs an accessible no-argument constructor; a failure on one element ends the
				// loop and returns the objects built so far.
				T obj = clazz.newInstance();
				toBean(jsonObject.toString(), obj);
				list.add(obj);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public static <T> List<T> string2ObjectList(String result, Class<T> clazz) {
		List<JSONObject> jsonList = string2JsonObjectList(result);
		return jsonObjectList2ObjectList(jsonList, clazz);

	}

	public static Map<String, Object> getMap(JSONObject json) {

		Map<String, Object> map = null;

		try {

			map = new HashMap<String, Object>();

			Iterator<String> keys = json.keys();

			while (keys.hasNext()) {

				String key = keys.next();

				map.put(key, json.get(key));

			}

		} catch (JSONException e) {

			e.printStackTrace();
			map = null;

		}

		return map;

	}

	public static String toJsonString(Object obj) {

		return fromObject(obj).toString();

	}

	/**
	 * Parses the text, flattens it into a key to value map, and hands that map with the target to
	 * the two-argument BeanUtils.describe; malformed JSON leaves entity untouched.
	 */
	public static void toBean(String jsonString, Object entity) {

		try {

			Map<String, Object> jsonMap = getMap(new JSONObject(jsonString));

			BeanUtils.describe(jsonMap, entity);

		} catch (JSONException e) {

			e.printStackTrace();

		}

	}

}
