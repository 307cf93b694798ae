/*
 * Collects ad targeting conditions in static fields, so one set of values is shared by the whole
 * process and every caller sees changes made by the others. Set methods replace a field outright,
 * while add methods create a HashSet or HashMap on first use and merge into it. getTargetingMap
 * reads all fields and builds a fresh map of request parameters, leaving out null fields. Keyword
 * and hobby sets become comma-separated strings, and the gender is written as its enum's toString
 * code.
 */
package com.fennelin.ecom.mads;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 投放条件的封装类.
 */
public class AdTargeting {

	private static Set<String> keywords;
	/**
	 * Only "1" makes getTargetingMap emit the tm entry; setTestMode switches between "1" and "0".
	 */
	private static String testMode = "0";
	private static Gender gender = Gender.UNKNOWN;

	private static Map<String, String> extras;

	private static Date birthday;
	private static String city;
	private static String zip;
	private static Set<String> hobbies;

	/**
	 * 枚举，描述用户的性别
	 * 
	 */
	public enum Gender {
		/**
		 * Each constant overrides toString to give the code sent as the gender parameter: "0", "1"
		 * or "2".
		 */
		UNKNOWN {
			@Override
			public String toString() {
				return "0";
			}
		},
		MALE {
			@Override
			public String toString() {
				return "1";
			}
		},
		FEMALE {
			@Override
			public String toString() {
				return "2";
			}
		}
	}

	/**
	 * Joins in the set's iteration order, which for a HashSet is unspecified, so {"a","b"} can
	 * give "a,b" or "b,a". A null or empty set gives "".
	 */
	private static String join(Set<String> set) {
		String joined;
		if (set != null && !set.isEmpty()) {
			StringBuilder builder = new StringBuilder();
			Iterator<String> iterator = set.iterator();
			while (iterator.hasNext()) {
				builder.append(iterator.next());
				if (iterator.hasNext()) {
					builder.append(",");
				}
			}
			joined = builder.toString();
		} else {
			joined = "";
		}
		return joined;
	}

	/**
	 * 添加额外参数
	 */
	public static void addExtra(String key, String value) {
		if (extras == null) {
			extras = new HashMap<String, String>();
		}
		extras.put(key, value);
	}

	/**
	 * 添加多个额外参数
	 */
	public static void addExtras(Map<String, String> extras) {
		if (AdTargeting.extras == null) {
			AdTargeting.extras = new HashMap<String, String>();
		}
		AdTargeting.extras.putAll(extras);
	}

	/**
	 * 添加多个爱好
	 */
	public static void addHobbies(Set<String> hobbies) {
		if (AdTargeting.hobbies == null) {
			AdTargeting.hobbies = new HashSet<String>();
		}
		AdTargeting.hobbies.addAll(hobbies);
	}

	/**
	 * 添加爱好
	 */
	public static void addHobby(String hobby) {
		if (hobbies == null) {
			hobbies = new HashSet<String>();
		}
		hobbies.add(hobby);
	}

	/**
	 * 添加一个搜索关键词
	 */
	public static void addKeyword(String keyword) {
		if (keywords == null) {
			keywords = new HashSet<String>();
		}
		keywords.add(keyword);
	}

	/**
	 * 获取用户生日
	 */
	public static Date getBirthday() {
		return birthday;
	}

	/**
	 * 获取所在城市
	 */
	public static String getCity() {
		return city;
	}

	public static Gender getGender() {
		return gender;
	}

	public static Set<String> getHobbies() {
		// Returns a read-only view, not a copy, so hobbies added later show through it; null until
		// a hobby set exists.
		return hobbies == null ? null : Collections.unmodifiableSet(hobbies);
	}

	public static Set<String> getKeywords() {
		return keywords == null ? null : Collections.unmodifiableSet(keywords);
	}

	/**
	 * Extras can overwrite kw, gender and bhd, which are put before them, but city, zip, hob and
	 * tm are put after and overwrite any extra of the same name. Each call builds a new map.
	 */
	public static Map<String, String> getTargetingMap() {
		Map<String, String> map = new HashMap<String, String>();
		if (keywords != null) {
			map.put("kw", join(keywords));
		}
		if (gender != null) {
			map.put("gender", getGender().toString());
		}
		if (birthday != null)
			map.put("bhd", new SimpleDateFormat("yyyyMMdd").format(birthday));
		if (extras != null) {
			map.putAll(extras);
		}
		if (city != null) {
			map.put("city", city);
		}
		if (zip != null) {
			map.put("zip", zip);
		}
		if (hobbies != null) {
			map.put("hob", join(hobbies));
		}

		if ("1".equals(testMode)) {
			map.put("tm", testMode);
		}

		return map;
	}

	/**
	 * 获取邮编
	 */
	public static String getZip() {
		return zip;
	}

	/**
	 * 设置用户生日，传入null时不做修改
	 */
	public static void setBirthday(Date birthday) {
		// A null argument is ignored, so once set the birthday can only be replaced, never
		// cleared.
		if (birthday != null) {
			AdTargeting.birthday = birthday;
		}
	}

	/**
	 * 设置所在城市
	 */
	public static void setCity(String city) {
		AdTargeting.city = city;
	}

	/**
	 * 设置额外参数
	 */
	public static void setExtras(Map<String, String> extras) {
		AdTargeting.extras = extras;
	}

	public static void setGender(Gender gender) {
		AdTargeting.gender = gender;
	}

	/**
	 * 设置爱好
	 */
	public static void setHobbies(Set<String> hobbies) {
		// Stores the caller's set itself, so later addHobby calls change that set too.
		AdTargeting.hobbies = hobbies;
	}

	/**
	 * 设置搜索关键字
	 */
	public static void setKeywords(Set<String> keywords) {
		AdTargeting.keywords = keywords;
	}

	/**
	 * 设置是否为测试模式
	 */
	public static void setTestMode(boolean isTest) {
		if (isTest) {
			testMode = "1";
		} else {
			testMode = "0";
		}
	}

	/**
	 * 设置用户所在地区的邮编
	 */
	public static void setZip(String zip) {
		AdTargeting.zip = zip;
	}

	/**
	 * 添加多个搜索关键词
	 */
	public void addKeywords(Set<String> keywords) {
		if (AdTargeting.keywords == null) {
			AdTargeting.keywords = new HashSet<String>();
		}
		AdTargeting.keywords.addAll(keywords);
	}

}
