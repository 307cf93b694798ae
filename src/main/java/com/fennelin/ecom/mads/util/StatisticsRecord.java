/*
 * Holds the usage counters for one combination of ad slot, ad type and publisher, and serializes
 * them to the short-keyed JSON that StatisticsUtils saves, loads and uploads. Increments go
 * through AtomicInteger. The setters replace a counter object wholesale, which is how loaded or
 * reduced counts are put in place.
 */
package com.fennelin.ecom.mads.util;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计记录实体类
 */
public class StatisticsRecord {
	/**
	 * Every counter starts at 0, so a fresh record has no data until an increment method runs.
	 */
	private AtomicInteger invokeTimes = new AtomicInteger(0);// 调用次数
	private AtomicInteger switchTimes = new AtomicInteger(0);// 切换次数
	private AtomicInteger showTimes = new AtomicInteger(0);// 展示次数
	private AtomicInteger failTimes = new AtomicInteger(0);// 失败次数
	private AtomicInteger clickTimes = new AtomicInteger(0);// 被点击次数
	private int id; // 广告位ID
	private int type; // 广告类型
	private String publisherId;

	public int getId() {
		return id;
	}

	public String getPublisherId() {
		return publisherId;
	}

	public int getType() {
		return type;
	}

	public void setInvokeTimes(AtomicInteger invokeTimes) {
		this.invokeTimes = invokeTimes;
	}

	public void setSwitchTimes(AtomicInteger switchTimes) {
		this.switchTimes = switchTimes;
	}

	public void setShowTimes(AtomicInteger showTimes) {
		this.showTimes = showTimes;
	}

	public void setFailTimes(AtomicInteger failTimes) {
		this.failTimes = failTimes;
	}

	public void setClickTimes(AtomicInteger clickTimes) {
		this.clickTimes = clickTimes;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPublisherId(String publisherId) {
		this.publisherId = publisherId;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * 增加invokeTimes一次，线程安全
	 * 
	 * @return the increased invoke times
	 */
	public int incrementInvokeTimes() {
		return invokeTimes.incrementAndGet();
	}

	/**
	 * 增加switchTimes一次，线程安全
	 * 
	 * @return the increased switch times
	 */
	public int incrementSwitchTimes() {
		return switchTimes.incrementAndGet();
	}

	/**
	 * 增加clickTimes一次，线程安全
	 * 
	 * @return the increased click times
	 */
	public int incrementClickTimes() {
		return clickTimes.incrementAndGet();
	}

	/**
	 * 增加showTimes一次，线程安全
	 * 
	 * @return the increased show times
	 */
	public int incrementShowTimes() {
		return showTimes.incrementAndGet();
	}

	/**
	 * 增加failTimes一次，线程安全
	 * 
	 * @return the increased fail times
	 */
	public int incrementFailTimes() {
		return failTimes.incrementAndGet();
	}

	/**
	 * 将当前记录转换为json对象
	 * 
	 * @return json object
	 * @throws JSONException
	 *             json exception
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("id", id);
		json.put("t", type);
		// The keys it, st, ct, ft and sht hold the invoke, switch, click, fail and show counts,
		// and t holds the type. loadFromFile and subtractSent read the same keys back.
		json.put("it", invokeTimes.intValue());
		json.put("st", switchTimes.intValue());
		json.put("ct", clickTimes.intValue());
		json.put("ft", failTimes.intValue());
		json.put("sht", showTimes.intValue());
		// A null publisherId makes JSONObject.put remove the key, so the entry has no publisher
		// field. Readers test for this with isNull.
		json.put("publisher", publisherId);
		return json;
	}

	/**
	 * 这条纪录是否有数据
	 * 
	 * @return true - yes, false - no
	 */
	public boolean hasData() {
		// One positive counter is enough. StatisticsUtils leaves records whose counters are all
		// zero out of saves and uploads.
		return clickTimes.intValue() > 0 || showTimes.intValue() > 0 || invokeTimes.intValue() > 0
				|| failTimes.intValue() > 0 || switchTimes.intValue() > 0;
	}

}
