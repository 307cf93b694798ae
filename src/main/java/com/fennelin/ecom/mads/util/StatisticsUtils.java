/*
 * Keeps per-slot usage counters in a static map keyed by id, type and publisher, saves them to a
 * private file and uploads them in the background. init starts one thread that first merges the
 * saved file into the map. After that, whenever the device is online, it snapshots all non-empty
 * records as JSON, posts them, and on success subtracts exactly what was sent and deletes the
 * file. It then sleeps five minutes between passes. Each method here that changes the map or its
 * counts is synchronized on the class, while the network call itself runs outside that lock.
 */
package com.fennelin.ecom.mads.util;

import android.content.Context;

import com.fennelin.ecom.mads.SDKInitial;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计工具类
 */
public class StatisticsUtils {

	/**
	 * Keys have the form id_type_publisherId, and a null publisher becomes the text null, as in
	 * 3_1_null. The loader and subtractSent rebuild keys the same way.
	 */
	private static Map<String, StatisticsRecord> records = new HashMap<String, StatisticsRecord>(); // 统计记录
	/**
	 * Set once under the class lock in init, so only the first call starts the upload thread.
	 */
	private static boolean initialized = false;

	/**
	 * 获取当前统计记录，如果没有则创建新的
	 * 
	 * @param id
	 *            广告位ID
	 * @param type
	 *            广告类型
	 * @param publisherId
	 *            发布商ID
	 * @return 统计记录
	 */
	private synchronized static StatisticsRecord getOrCreateRecord(int id, int type, String publisherId) {
		String key = id + "_" + type + "_" + publisherId;
		StatisticsRecord statisticsRecord = records.get(key);
		// Creating the record under the class lock means two callers with the same key share one
		// record.
		if (statisticsRecord == null) {
			statisticsRecord = new StatisticsRecord();
			statisticsRecord.setId(id);
			statisticsRecord.setType(type);
			statisticsRecord.setPublisherId(publisherId);
			records.put(key, statisticsRecord);
		}
		return statisticsRecord;
	}

	/**
	 * 将记录保存到文件
	 */
	public synchronized static void saveToFile() {
		// Without a Context there is no private directory to write to, so nothing is saved.
		if (SDKUtils.getContext() == null) {
			return;
		}
		OutputStream out = null;
		try {
			JSONArray json = buildJsonArray();
			// When there is no data, any old file stays as it is instead of being emptied.
			if (json == null || json.length() == 0) {
				return;
			}

			// The file is st.data in the app-private st directory. FileOutputStream replaces any
			// earlier contents, and the whole array goes on one line.
			File dir = new File(SDKUtils.getContext().getDir("st", Context.MODE_PRIVATE),
					"st.data");
			out = new FileOutputStream(dir);
			out.write(json.toString().getBytes());
		} catch (Exception e) {
			CrashReporter.getInstance().reportThrowable(e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					CrashReporter.getInstance().reportThrowable(e);
				}
			}
		}
	}

	/**
	 * 记录轮询执行次数
	 * 
	 * @param id
	 *            广告位ID
	 * @param type
	 *            广告类型
	 * @param publisherId
	 *            发布商ID
	 */
	public synchronized static void recordSwitch(int id, int type, String publisherId) {
		// Each record method follows the same steps: find or create the record, increment one
		// counter, then log the new value.
		StatisticsRecord statisticsRecord = getOrCreateRecord(id, type, publisherId);
		int count = statisticsRecord.incrementSwitchTimes();
		LogUtils.i("StatisticsUtils", "stat incrementAndGetSwitchTimes " + id
				+ " count:" + count);
	}

	/**
	 * 记录被点击次数
	 * 
	 * @param id
	 *            广告位ID
	 * @param type
	 *            广告类型
	 * @param publisherId
	 *            发布商ID
	 */
	public synchronized static void recordClick(int id, int type, String publisherId) {
		StatisticsRecord statisticsRecord = getOrCreateRecord(id, type, publisherId);
		int count = statisticsRecord.incrementClickTimes();
		LogUtils.i("StatisticsUtils", "stat incrementAndGetClickTimes " + id
				+ " count:" + count);
	}

	/**
	 * 记录失败次数
	 * 
	 * @param id
	 *            广告位ID
	 * @param type
	 *            广告类型
	 * @param publisherId
	 *            发布商ID
	 */
	public synchronized static void recordFail(int id, int type, String publisherId) {
		StatisticsRecord statisticsRecord = getOrCreateRecord(id, type, publisherId);
		int count = statisticsRecord.incrementFailTimes();
		LogUtils.i("StatisticsUtils", "stat incrementAndGetFailTimes " + id
				+ " count:" + count);
	}

	/**
	 * 记录展示次数
	 * 
	 * @param id
	 *            广告位ID
	 * @param type
	 *            广告类型
	 * @param publisherId
	 *            发布商ID
	 */
	public synchronized static void recordShow(int id, int type, String publisherId) {
		StatisticsRecord statisticsRecord = getOrCreateRecord(id, type, publisherId);
		int count = statisticsRecord.incrementShowTimes();
		LogUtils.i("StatisticsUtils", "stat incrementAndGetShowTimes " + id
				+ " count:" + count);
	}

	/**
	 * 上传统计数据到服务器
	 * 
	 * @return 是否上传成功
	 */
	static boolean uploadStatistics() {
		// Builds and posts a fresh snapshot but leaves the counts in place; only the loop in init
		// subtracts after a successful upload.
		try {
			return uploadStatistics(buildJsonArray());
		} catch (JSONException e) {
			CrashReporter.getInstance().reportThrowable(e);
			return false;
		}
	}

	/**
	 * A null or empty array sends nothing and returns false.
	 */
	private static boolean uploadStatistics(JSONArray json) {
		boolean ret = false;
		try {
			if (json != null && json.length() > 0) {
				JSONObject jsonObject = new JSONObject();
				// The envelope holds the app name, version and package, the device id, os fixed at
				// 1, the channel id, the user agent if it is available, and the records under std.
				jsonObject.put("an", SDKUtils.getAppName());
				jsonObject.put("os", 1);
				jsonObject.put("av", SDKUtils.getAppVersion());
				jsonObject.put("pn", SDKUtils.getPackageName());
				jsonObject.put("mid", SDKUtils.getDeviceId());
				jsonObject.put("ver", "2.3.3");
				jsonObject.put("cid", SDKInitial.getChannelID());
				// If getting the user agent fails, the failure is reported and the upload still
				// goes ahead without ua.
				try {
					jsonObject.put("ua", SDKUtils.getUserAgent());
				} catch (Throwable t) {
					CrashReporter.getInstance().reportThrowable(t);
				}
				jsonObject.put("std", json);

				Map<String, String> params = new HashMap<String, String>();
				// The whole envelope travels as one form field named data. postForm returns true
				// only for HTTP 200, and a network error is reported and counts as false.
				params.put("data", jsonObject.toString());
				try {
					ret = HttpUtils.postForm("http://ads.example/st", params);
				} catch(Exception e){
					CrashReporter.getInstance().reportThrowable(e);
				}
			}
		} catch (JSONException e) {
			CrashReporter.getInstance().reportThrowable(e);
		}
		return ret;
	}

	/**
	 * 从文件加载记录
	 */
	synchronized static void loadFromFile() {
		if (SDKUtils.getContext() == null) {
			return;
		}
		File dir = new File(SDKUtils.getContext().getDir("st", Context.MODE_PRIVATE),
				"st.data");
		if (!dir.exists()) {
			return;
		}
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(dir)));
			String line = reader.readLine();
			// saveToFile writes the array as a single line, so the first line holds every saved
			// record. An empty file loads nothing.
			if (line == null || "".equals(line)) {
				return;
			}
			JSONArray jsonArray = new JSONArray(line);
			int len = jsonArray.length();
			if (len > 0) {
				for (int i = 0; i < len; i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					if (jsonObject != null) {
						StatisticsRecord statisticsRecord = new StatisticsRecord();
						statisticsRecord.setId(jsonObject.getInt("id"));
						statisticsRecord.setInvokeTimes(new AtomicInteger(jsonObject
								.getInt("it")));
						statisticsRecord.setType(jsonObject.getInt("t"));
						statisticsRecord.setClickTimes(new AtomicInteger(jsonObject
								.getInt("ct")));
						statisticsRecord.setFailTimes(new AtomicInteger(jsonObject
								.getInt("ft")));
						statisticsRecord.setShowTimes(new AtomicInteger(jsonObject
								.getInt("sht")));
						statisticsRecord.setSwitchTimes(new AtomicInteger(jsonObject
								.getInt("st")));
						// isNull covers both a missing publisher key and a JSON null, which
						// matches how toJson drops a null publisher.
						statisticsRecord.setPublisherId(jsonObject.isNull("publisher") ? null
								: jsonObject.getString("publisher"));
						// Replaces any record under the same key created since startup; its counts
						// are added to the loaded ones.
						String key = statisticsRecord.getId() + "_"
								+ statisticsRecord.getType() + "_"
								+ statisticsRecord.getPublisherId();
						StatisticsRecord current = records.get(key);
						// For example, if the file has it 4 and the map already holds it 3 under
						// the same key, the record put below has it 7.
						if (current != null) {
							JSONObject counts = current.toJson();
							statisticsRecord.setInvokeTimes(new AtomicInteger(jsonObject
									.getInt("it") + counts.optInt("it")));
							statisticsRecord.setClickTimes(new AtomicInteger(jsonObject
									.getInt("ct") + counts.optInt("ct")));
							statisticsRecord.setFailTimes(new AtomicInteger(jsonObject
									.getInt("ft") + counts.optInt("ft")));
							statisticsRecord.setShowTimes(new AtomicInteger(jsonObject
									.getInt("sht") + counts.optInt("sht")));
							statisticsRecord.setSwitchTimes(new AtomicInteger(jsonObject
									.getInt("st") + counts.optInt("st")));
						}
						records.put(key, statisticsRecord);
					}
				}
			}
		} catch (Exception e) {
			// A malformed entry stops the load at that point, and the entries already put stay in
			// the map.
			CrashReporter.getInstance().reportThrowable(e);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					CrashReporter.getInstance().reportThrowable(e);
				}
			}
		}
	}

	/**
	 * 增加调用次数
	 * 
	 * @param id
	 *            广告位ID
	 * @param type
	 *            广告类型
	 * @param publisherId
	 *            发布商ID
	 */
	public synchronized static void recordInvoke(int id, int type, String publisherId) {
		StatisticsRecord statisticsRecord = getOrCreateRecord(id, type, publisherId);
		int count = statisticsRecord.incrementInvokeTimes();
		LogUtils.i("StatisticsUtils", "stat incrementAndGetInvokeTimes " + id
				+ " count:" + count);
	}

	/**
	 * 清空统计记录
	 */
	synchronized static void clearRecords() {
		// Replaces the map instead of clearing it, which drops every count, including counts not
		// yet sent.
		records = new HashMap<String, StatisticsRecord>();
	}

	/**
	 * 删除统计记录文件
	 */
	static void deleteFile() {
		if (SDKUtils.getContext() == null) {
			return;
		}
		File dir = new File(SDKUtils.getContext().getDir("st", Context.MODE_PRIVATE),
				"st.data");
		if (dir.exists()) {
			dir.delete();
		}
	}

	/**
	 * Takes the sent counts off; counts recorded since they were built stay. The file is deleted.
	 */
	private synchronized static void subtractSent(JSONArray sent) throws JSONException {
		// For example, if 5 invokes were sent and 2 more were recorded during the upload, the
		// record now reads 7 and keeps 2 for the next upload.
		for (int i = 0; i < sent.length(); i++) {
			JSONObject s = sent.getJSONObject(i);
			StatisticsRecord r = records.get(s.getInt("id") + "_" + s.getInt("t") + "_"
					+ (s.isNull("publisher") ? null : s.getString("publisher")));
			// A record that is gone since the snapshot, for example after clearRecords, has
			// nothing to subtract.
			if (r == null) {
				continue;
			}
			JSONObject now = r.toJson();
			r.setInvokeTimes(new AtomicInteger(now.getInt("it") - s.getInt("it")));
			r.setClickTimes(new AtomicInteger(now.getInt("ct") - s.getInt("ct")));
			r.setFailTimes(new AtomicInteger(now.getInt("ft") - s.getInt("ft")));
			r.setShowTimes(new AtomicInteger(now.getInt("sht") - s.getInt("sht")));
			r.setSwitchTimes(new AtomicInteger(now.getInt("st") - s.getInt("st")));
		}
		// The file may hold counts that were just sent, so deleting it keeps the next load from
		// adding them back.
		deleteFile();
	}

	/**
	 * 拼装统计数据成json
	 * 
	 * @return json object
	 * @throws JSONException
	 */
	private synchronized static JSONArray buildJsonArray() throws JSONException {
		// Returns null rather than an empty array when no record has data, and callers test for
		// null before sending.
		if (records.size() == 0) {
			return null;
		}
		JSONArray jsonArray = new JSONArray();
		for (StatisticsRecord r : records.values()) {
			if (r == null) {
				continue;
			}
			if (r.hasData()) {
				// toJson copies the current values, so the array is a snapshot that later
				// increments do not change.
				jsonArray.put(r.toJson());
			}
		}
		return jsonArray.length() == 0 ? null : jsonArray;
	}

	public static void init() {
		synchronized (StatisticsUtils.class) {
			if (initialized) {
				return;
			}
			initialized = true;
		}
		new Thread() {
			public void run() {
				// 启动的时候，加载本地文件
				loadFromFile();
				// Counts recorded before the load finishes are merged with the file's counts by
				// loadFromFile, not overwritten.
				while (true) {
					try {
						// 在数据不为空的情况才会触发发送
						if (SDKUtils.isOnline()) {
							// The first upload runs right after loading, before the first sleep.
							// Sent without the lock, so recording never waits for the network; after
							// success only the sent counts are taken off, so none is sent twice.
							JSONArray sent = buildJsonArray();
							if (sent != null && uploadStatistics(sent)) {
								subtractSent(sent);
							}
						}
						// Five minutes in milliseconds, 300000. The long literal makes the product
						// a long.
						Thread.sleep(1000 * 60 * 5l); // 5分钟启动一次
					} catch (Exception ex) {
						// Errors are reported and the loop keeps running. An error thrown before
						// the sleep skips it, so the next pass starts at once.
						CrashReporter.getInstance().reportThrowable(ex);
					}
				}
			};
		}.start();
	}

}
