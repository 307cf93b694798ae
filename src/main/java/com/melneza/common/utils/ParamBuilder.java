/*
 * Accumulates key=value pairs joined by & into a query string, URL-encoding values unless told not
 * to.
 */
package com.melneza.common.utils;

import com.melneza.common.exception.BaseException;

/**
 * 拼装参数
 */
public class ParamBuilder {

	private boolean allowedEmpty = true;
	private StringBuilder params = new StringBuilder();

	public ParamBuilder() {
	}

	public ParamBuilder(String key, Object value) {
		append(key, value);
	}

	public ParamBuilder(String key, Object value, boolean allowedEmpty) {
		this.allowedEmpty = allowedEmpty;
		append(key, value);
	}

	public ParamBuilder(boolean allowedEmpty) {
		this.allowedEmpty = allowedEmpty;
	}

	public ParamBuilder append(String key, Object value) {
		return append(key, value, true);
	}

	public ParamBuilder append(String key, Object value, boolean encode) {
		if (Strings.isNullOrEmpty(key)) {
			throw new BaseException("ParamBuilder can't append a param with empty or null name!");
		}
		// A null value is written as an empty value when allowedEmpty is true and skipped
		// otherwise; for example, appending a=1 then b=null gives a=1&b= by default, or just a=1
		// with allowedEmpty false.
		if (value != null || allowedEmpty) {
			if (params.length() != 0) {
				params.append("&");
			}
			String val = value == null ? "" : encode ? WebUtils.urlEncoder(value.toString())
					: value.toString();
			params.append(key).append("=").append(val);
		}
		return this;
	}

	@Override
	public String toString() {
		return params.toString();
	}
}
