/*
 * Parses a JSON response envelope and offers static helpers that flatten JSON objects into string
 * maps. parserJson decodes the bytes and checks the integer code. On success it reads paging from
 * an optional result object into the PageInfo created by the constructor, then hands the whole
 * object to the subclass's parserContent. A code other than 200, or any failure, becomes an
 * ActionException, and getPageInfo reflects a response only after parserJson has run.
 */
package com.dalneno.base.android.mob.service.impl;

import com.dalneno.base.android.mob.bean.PageInfo;
import com.dalneno.base.android.mob.service.ActionException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ACheckableJsonParser {

	private PageInfo pageInfo;

	public ACheckableJsonParser() {
		pageInfo = new PageInfo();
	}

	/**
	 * Each array element must be an object; a parse failure stops the loop and returns the maps
	 * collected so far, possibly an empty list.
	 */
	public static List<Map<String, String>> getList(String string_json) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();

		try {
			JSONArray json = new JSONArray(string_json);
			for (int jIndex = 0; jIndex < json.length(); jIndex++) {
				JSONObject obj = json.getJSONObject(jIndex);
				Map<String, String> obj_map = jsonToMap(obj.toString());
				list.add(obj_map);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	public static Map<String, String> jsonToMap(String json) {
		Map<String, String> map = new HashMap<String, String>();
		try {
			JSONObject jsonObj = null;

			// Invalid JSON text leaves the map empty, because the JSONObject constructor throws
			// before any key is read.
			jsonObj = new JSONObject(json);
			Iterator<String> iterator = jsonObj.keys();
			while (iterator.hasNext()) {
				String key = iterator.next();
				map.put(key, (String) jsonObj.get(key));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return map;
	}

	/**
	 * Merges the keys of every object in the array into one map, so a later object overwrites an
	 * earlier value: [{"a":"1"},{"a":"2"}] yields a=2.
	 */
	public static HashMap<String, String> jsonToHashMap(String json_data) {
		HashMap<String, String> data = new HashMap<String, String>();

		try {
			JSONObject json;

			JSONArray array = new JSONArray(json_data);

			int size = array.length();

			for (int i = 0; i < size; i++) {

				json = (JSONObject) array.get(i);

				Iterator<?> iterator = json.keys();

				while (iterator.hasNext()) {

					String key = iterator.next().toString();

					data.put(key, json.getString(key));

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return data;

	}

	public void parserJson(byte[] datas) throws ActionException {

		parserJson(datas, "utf-8");

	}

	public void parserJson(byte[] datas, String encoding) throws ActionException {

		try {

			JSONObject json = new JSONObject(new String(datas, encoding));

			int exCode = json.getInt("code");

			// Only code 200 counts as success; any other code reaches the caller as an
			// ActionException carrying that code and the msg field, or an empty string when msg is
			// absent.
			if (exCode == 200) {
				JSONObject result = json.optJSONObject("result");

				if (result != null) {

					parserPageInfo(result);

				}

				parserContent(json);

			} else {

				String exMessage = json.optString("msg");

				ActionException e = new ActionException();

				e.setExCode(exCode);

				e.setExMessage(exMessage);

				throw e;
			}

		} catch (Exception e) {

			e.printStackTrace();

			if (e instanceof ActionException)
				throw (ActionException) e;

			// A missing code, a bad encoding or a subclass error all become code 5, while
			// ActionExceptions pass through unchanged.
			throw new ActionException(5, "数据解析异常");
		}
	}

	protected void parserPageInfo(JSONObject json) throws Exception {

		// A result object without atLastPage counts as the last page.
		boolean isLastPage = json.optBoolean("atLastPage", true);

		pageInfo.setLastPage(isLastPage);
	}

	/**
	 * 解析内容
	 * 
	 * @param json
	 * @throws Exception
	 */
	protected abstract void parserContent(JSONObject json) throws Exception;

	public PageInfo getPageInfo() {

		return pageInfo;
	}

}
