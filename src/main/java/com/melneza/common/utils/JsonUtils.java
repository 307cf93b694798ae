/*
 * Null-tolerant reads from org.json objects and arrays, plus string-to-JSON parsing and Gson
 * serialisation. Each getter returns a fixed fallback (false, 0 or null) instead of throwing when
 * the container is null or the key is absent or JSON null. Parsing returns null for null or empty
 * text, and turns malformed text into BadNetworkException after printing the stack trace.
 */
package com.melneza.common.utils;

import com.melneza.common.exception.BadNetworkException;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json工具类
 */
public class JsonUtils {

	public static boolean getBoolean(JSONObject json, String name) {
		// isNull is true both for a missing key and for an explicit JSON null, so either case
		// falls to the false fallback; a non-boolean value also yields false via optBoolean.
		if (json != null && !json.isNull(name)) {
			return json.optBoolean(name, false);
		}
		return false;
	}

	public static int getInt(JSONObject json, String name) {
		if (json != null && !json.isNull(name)) {
			// optInt coerces numeric strings and doubles, so "44" gives 44 and 3.9 gives 3;
			// anything unconvertible gives 0.
			return json.optInt(name, 0);
		}
		return 0;
	}

	public static JSONArray getJSONArray(JSONObject json, String name) {
		if (json != null && !json.isNull(name)) {
			return json.optJSONArray(name);
		}
		return null;
	}

	public static JSONObject getJSONObject(JSONArray array, int index) {
		JSONObject json = null;
		try {
			// Throws JSONException for an index out of range or an element that is not an object;
			// it is logged and null is returned.
			json = array.getJSONObject(index);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public static JSONObject getJSONObject(JSONObject json, String name) {
		if (json != null && !json.isNull(name)) {
			return json.optJSONObject(name);
		}
		return null;
	}

	public static long getLong(JSONObject json, String name) {
		if (json != null && !json.isNull(name)) {
			return json.optLong(name, 0);
		}
		return 0;
	}

	public static String getString(JSONObject json, String name) {
		if (json != null && !json.isNull(name)) {
			// A non-string value is converted to its text form, so 8 becomes "8".
			return json.optString(name, null);
		}
		return null;
	}

	public static void main(String[] args) throws BadNetworkException {
		System.out
				.println(toArrayObj("[{\"key\":\"GD\",\"name\":\"广东省\",\"num\":\"44\"},{\"key\":\"SH\",\"name\":\"上海市\",\"num\":\"43\"},{\"key\":\"UB\",\"name\":\"湖北省\",\"num\":\"10\"},{\"key\":\"BJ\",\"name\":\"北京市\",\"num\":\"8\"},{\"key\":\"AH\",\"name\":\"安徽省\",\"num\":\"3\"},{\"key\":\"TJ\",\"name\":\"天津市\",\"num\":\"2\"},{\"key\":\"ZJ\",\"name\":\"浙江省\",\"num\":\"2\"},{\"key\":\"CQ\",\"name\":\"重庆市\",\"num\":\"2\"},{\"key\":\"SC\",\"name\":\"四川省\",\"num\":\"2\"},{\"key\":\"GZ\",\"name\":\"贵州省\",\"num\":\"0\"},{\"key\":\"YN\",\"name\":\"云南省\",\"num\":\"0\"},{\"key\":\"XZ\",\"name\":\"西  藏\",\"num\":\"0\"},{\"key\":\"AX\",\"name\":\"陕西省\",\"num\":\"0\"},{\"key\":\"GS\",\"name\":\"甘肃省\",\"num\":\"0\"},{\"key\":\"QH\",\"name\":\"青海省\",\"num\":\"0\"},{\"key\":\"NX\",\"name\":\"宁  夏\",\"num\":\"0\"},{\"key\":\"XJ\",\"name\":\"新  疆\",\"num\":\"0\"},{\"key\":\"TW\",\"name\":\"台湾省\",\"num\":\"0\"},{\"key\":\"XG\",\"name\":\"香  港\",\"num\":\"0\"},{\"key\":\"AM\",\"name\":\"澳  门\",\"num\":\"0\"},{\"key\":\"GX\",\"name\":\"广  西\",\"num\":\"0\"},{\"key\":\"HN\",\"name\":\"海南省\",\"num\":\"0\"},{\"key\":\"EB\",\"name\":\"河北省\",\"num\":\"0\"},{\"key\":\"SX\",\"name\":\"山西省\",\"num\":\"0\"},{\"key\":\"NM\",\"name\":\"内蒙古\",\"num\":\"0\"},{\"key\":\"LN\",\"name\":\"辽宁省\",\"num\":\"0\"},{\"key\":\"JL\",\"name\":\"吉林省\",\"num\":\"0\"},{\"key\":\"HL\",\"name\":\"黑龙江\",\"num\":\"0\"},{\"key\":\"FJ\",\"name\":\"福建省\",\"num\":\"0\"},{\"key\":\"JX\",\"name\":\"江西省\",\"num\":\"0\"},{\"key\":\"SD\",\"name\":\"山东省\",\"num\":\"0\"},{\"key\":\"EN\",\"name\":\"河南省\",\"num\":\"0\"},{\"key\":\"UN\",\"name\":\"湖南省\",\"num\":\"0\"},{\"key\":\"JS\",\"name\":\"江苏省\",\"num\":\"0\"}]"));

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("ttt", 1);
		map.put("fdsaf",
				Lists.newArrayList(new String[] { "fdsafds", "fdsafdsa" }));

		System.out
				.println(Lists.newArrayList(new String[] { "fdsafds", "fdsafdsa" }));
	}

	public static JSONArray toArrayObj(String params)
			throws BadNetworkException {
		JSONArray json = null;
		try {
			// The check sits inside try, so null or empty input returns null without creating a
			// JSONArray.
			if (Strings.isNullOrEmpty(params)) {
				return null;
			}
			json = new JSONArray(params);
		} catch (Exception e) {
			e.printStackTrace();
			// Malformed JSON surfaces as BadNetworkException, the same type callers already catch
			// for network failures.
			throw new BadNetworkException(e);
		}
		return json;
	}

	public static JSONObject toObj(String body) {
		JSONObject json = null;
		try {
			if (Strings.isNullOrEmpty(body)) {
				return null;
			}
			json = new JSONObject(body);
		} catch (Exception e) {
			e.printStackTrace();
			// Same handling as toArrayObj, but thrown through sneakyThrow because toObj declares
			// no exception.
			throw sneakyThrow(new BadNetworkException(e));
		}
		return json;
	}

	public static String toString(Object json) {
		// Uses a new Gson per call; null input gives null rather than the string "null".
		return json == null ? null : new Gson().toJson(json);
	}

	/**
	 * 抛出受检异常而无需在方法上声明
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(
			Throwable thrown) throws T {
		throw (T) thrown;
	}

}
