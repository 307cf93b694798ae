/*
 * Turns book_info.php's answer into a BookInfoModel.onLoaded call: the book object on code 0,
 * otherwise null with the server's msg or a fixed fallback text. A failed request also passes
 * null, with a network-error text.
 */
package com.selsaria.book.noverls.model.info;

import cn.cydevex.net.HttpCallback;

import org.json.JSONObject;

/**
 * The answer of book_info.php: {"code": 0, "book": {...}}, or a code and "msg".
 */
class BookInfoCallback implements HttpCallback {

	private final BookInfoModel model;

	BookInfoCallback(BookInfoModel model) {
		this.model = model;
	}

	@Override
	public void onResponse(JSONObject response) {
		JSONObject book = response.optJSONObject("book");
		if (response.optInt("code", -1) == 0 && book != null) {
			model.onLoaded(book, null);
		} else {
			model.onLoaded(null, response.optString("msg", "加载失败"));
		}
	}

	@Override
	public void onError(String message) {
		model.onLoaded(null, "网络错误，请检查后重试！");
	}
}
