/*
 * Fetches book data over HTTP as JSON and turns it into Sogou value objects, sending the stored
 * user agent with each request. search builds a paged URL and keeps only hits that carry an md
 * value. catchBookDesc and loadBookCatalog both go through doDescAndCatalogConvert, which rebuilds
 * the linked catalog list and merges book fields into the desc. updateBookDesc compares catalog
 * sizes around a reload to flag changes.
 */
package com.melneza.bookcatch.sogou.impl;

import com.melneza.bookcatch.Constants;
import com.melneza.bookcatch.sogou.SogouBookCatcher;
import com.melneza.bookcatch.sogou.vo.SogouBookCatalog;
import com.melneza.bookcatch.sogou.vo.SogouBookChapter;
import com.melneza.bookcatch.sogou.vo.SogouBookDesc;
import com.melneza.bookcatch.sogou.vo.SogouSearchResult;
import com.melneza.common.utils.Https;
import com.melneza.common.utils.JsonUtils;
import com.melneza.common.utils.Lists;
import com.melneza.common.utils.Strings;
import com.melneza.common.utils.WebUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SogouBookCatcherImpl implements SogouBookCatcher {
	/**
	 * Sent as the user agent on every request this class makes.
	 */
	private String userAgent;

	public SogouBookCatcherImpl(String userAgent) {
		this.userAgent = userAgent;
	}

	private void doDescAndCatalogConvert(String bookName, String author, String md, SogouBookDesc bookDesc) {
		// A null or empty chaptersCount is sent as "0" in the desc URL.
		String response = Https.doGet(
				String.format(Constants.SOGOU_URL_DESC, WebUtils.urlEncoder(bookName), WebUtils.urlEncoder(author),
						bookDesc.getGid(), md,
						Strings.isNullOrEmpty(bookDesc.getChaptersCount()) ? "0" : bookDesc.getChaptersCount()),
				userAgent);
		if (response != null) {
			JSONObject objDesc = JsonUtils.toObj(response);
			// Catalogs are read from the top-level response object; only afterwards is objDesc
			// narrowed to its "book" child for the field merge.
			makeCatalogs(bookDesc, objDesc);
			objDesc = JsonUtils.getJSONObject(objDesc, "book");
			if (objDesc != null)
				setBookDesc(bookDesc, objDesc);
		}

	}

	private List<SogouSearchResult> doSearch(String url) {
		List<SogouSearchResult> out = Lists.newLinkedList();

		String response = Https.doGet(url, userAgent);

		JSONObject json = JsonUtils.toObj(response);

		JSONArray books = JsonUtils.getJSONArray(json, "list");
		if (books != null)
			for (int i = 0; i < books.length(); i++) {
				JSONObject obj = JsonUtils.getJSONObject(books, i);
				// Hits with a null or empty md are dropped; md later fills a slot of the desc URL.
				if (!Strings.isNullOrEmpty(JsonUtils.getString(obj, "md")))
					out.add(makeSearchResult(obj));
			}
		return out;
	}

	private SogouBookCatalog makeCatalog(JSONObject object, String parentId, String parentMd) {
		String cmd = JsonUtils.getString(object, "cmd");
		SogouBookCatalog catalog = new SogouBookCatalog(JsonUtils.getString(object, "name"),
				JsonUtils.getString(object, "url"), cmd, parentId, parentMd);
		return catalog;
	}

	/**
	 * Rebuilds the catalog as a doubly linked list in response order: for entries A, B, C, B.prev
	 * is A and B.next is C.
	 */
	private void makeCatalogs(SogouBookDesc bookDesc, JSONObject objDesc) {
		JSONArray chapters = JsonUtils.getJSONArray(objDesc, "chapter");
		if (chapters != null) {
			// Clearing happens only when a chapter array is present, so a response without one
			// leaves the old catalog untouched.
			bookDesc.clearCatalog();
			SogouBookCatalog last = null, now = null;
			for (int i = 0; i < chapters.length(); i++) {
				JSONObject cObj = JsonUtils.getJSONObject(chapters, i);
				if (cObj != null) {
					// Parent id and md are read before setBookDesc merges the response, so entries
					// get the desc's values from before this call.
					now = makeCatalog(cObj, bookDesc.getId(), bookDesc.getMd());
					bookDesc.addCatalog(now);
					if (last != null) {
						now.setPrevCatalog(last);
						last.setNextCatalog(now);
					}
					last = now;
				}
			}
		}
	}

	private SogouBookChapter makeChapter(JSONObject object, SogouBookCatalog catalog) {
		SogouBookChapter chapter = new SogouBookChapter(JsonUtils.getString(object, "url"),
				JsonUtils.getString(object, "block"), catalog);
		return chapter;
	}

	private SogouSearchResult makeSearchResult(JSONObject object) {
		// status 0 becomes "连载" and any other value "完结"; picurl is resolved against the Sogou
		// base URL.
		SogouSearchResult result = new SogouSearchResult(JsonUtils.getString(object, "bookid"),
				JsonUtils.getString(object, "bookname"), JsonUtils.getString(object, "author"),
				JsonUtils.getString(object, "desc"),
				WebUtils.getUrlWithHost(JsonUtils.getString(object, "picurl"), Constants.SOGOU_URL_BASE),
				JsonUtils.getString(object, "type"), JsonUtils.getInt(object, "status") == 0 ? "连载" : "完结",
				JsonUtils.getString(object, "bkey"), JsonUtils.getString(object, "md"),
				JsonUtils.getString(object, "site"));

		return result;
	}

	private void setBookDesc(SogouBookDesc bookDesc, JSONObject objDesc) {
		// For these seven fields an empty or missing response value keeps the current one; the
		// last four below are overwritten even when absent.
		bookDesc.setGid(Strings.isNullOrEmpty(JsonUtils.getString(objDesc, "id")) ? bookDesc.getGid()
				: JsonUtils.getString(objDesc, "id"));
		bookDesc.setMd(Strings.isNullOrEmpty(JsonUtils.getString(objDesc, "md")) ? bookDesc.getMd()
				: JsonUtils.getString(objDesc, "md"));
		bookDesc.setBkey(Strings.isNullOrEmpty(JsonUtils.getString(objDesc, "bkey")) ? bookDesc.getBkey()
				: JsonUtils.getString(objDesc, "bkey"));
		bookDesc.setBookName(Strings.isNullOrEmpty(JsonUtils.getString(objDesc, "book")) ? bookDesc.getBookName()
				: JsonUtils.getString(objDesc, "book"));
		bookDesc.setAuthor(Strings.isNullOrEmpty(JsonUtils.getString(objDesc, "author")) ? bookDesc.getAuthor()
				: JsonUtils.getString(objDesc, "author"));
		bookDesc.setType(Strings.isNullOrEmpty(JsonUtils.getString(objDesc, "type")) ? bookDesc.getType()
				: JsonUtils.getString(objDesc, "type"));
		bookDesc.setImageUrl(Strings.isNullOrEmpty(JsonUtils.getString(objDesc, "picurl")) ? bookDesc.getImageUrl()
				: JsonUtils.getString(objDesc, "picurl"));
		bookDesc.setStatus(JsonUtils.getInt(objDesc, "status") == 0 ? "连载" : "完结");
		bookDesc.setLastChapterTitle(JsonUtils.getString(objDesc, "chapter"));
		bookDesc.setLastChapterUrl(JsonUtils.getString(objDesc, "chapterurl"));
		bookDesc.setChaptersCount(JsonUtils.getString(objDesc, "chapterNum"));
		bookDesc.setUpdateTime(JsonUtils.getString(objDesc, "date"));
	}

	@Override
	public SogouBookDesc catchBookDesc(SogouSearchResult searchResult) {
		SogouBookDesc desc = null;

		// A null searchResult yields null; a null response still returns the desc built from
		// searchResult, unchanged.
		if (searchResult != null) {
			desc = new SogouBookDesc(searchResult);

			doDescAndCatalogConvert(searchResult.getBookName(), searchResult.getAuthor(), searchResult.getMd(), desc);
		}

		return desc;
	}

	@Override
	public SogouBookChapter catchChapter(SogouBookCatalog catalog) {
		SogouBookChapter chapter = null;
		if (catalog != null) {
			// The catalog index is sent plus one, so index 0 goes out as 1.
			String url = String.format(Constants.SOGOU_URL_CHAPTER, catalog.getMd(), catalog.getCmd(),
					WebUtils.urlEncoder(catalog.getUrl()), WebUtils.urlEncoder(catalog.getTitle()),
					catalog.getIndex() + 1);
			String response = Https.doGet(url, userAgent);
			JSONArray object = JsonUtils.getJSONArray(JsonUtils.toObj(response), "content");
			// Only the first element of the content array is used; an empty or missing array
			// returns null.
			if (object != null && object.length() > 0) {
				chapter = makeChapter(JsonUtils.getJSONObject(object, 0), catalog);
			}
		}
		return chapter;
	}

	@Override
	public void loadBookCatalog(SogouBookDesc bookDesc) {
		if (bookDesc != null) {
			doDescAndCatalogConvert(bookDesc.getBookName(), bookDesc.getAuthor(), bookDesc.getMd(), bookDesc);
		}

	}

	@Override
	public List<SogouSearchResult> search(String key, int start) {
		// Returns null, not an empty list, when key is null or empty.
		List<SogouSearchResult> out = null;
		if (!Strings.isNullOrEmpty(key)) {
			// start is clamped to at least 1, so 0 or -5 becomes 1; the current time in
			// milliseconds fills the last URL slot.
			int s = Math.max(start, 1);
			String url = String.format(Constants.SOGOU_URL_SEARCH, s, WebUtils.urlEncoder(key),
					System.currentTimeMillis());

			out = doSearch(url);
		}
		return out;
	}

	@Override
	public void updateBookDesc(SogouBookDesc bookDesc) {
		// bookDesc must be non-null, since its catalogs are read before loadBookCatalog's null
		// check. A size change sets hasUpdated to 1; an equal count leaves the flag as it was.
		int lastCount = bookDesc.getCatalogs() == null ? 0 : bookDesc.getCatalogs().size();
		loadBookCatalog(bookDesc);
		int nowCount = bookDesc.getCatalogs() == null ? 0 : bookDesc.getCatalogs().size();
		if (nowCount != lastCount) {
			bookDesc.setHasUpdated(1);
		}
	}

}
