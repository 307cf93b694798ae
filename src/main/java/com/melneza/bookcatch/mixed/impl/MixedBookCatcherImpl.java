/*
 * Fetches book data from a remote JSON service and turns it into the mixed-channel value objects.
 * Each public method builds a URL from Constants and a ParamBuilder, fetches it through Https with
 * the stored user agent, and hands the body to a private converter. Search and ranking results
 * share one converter. Catalog loading is conditional on the ETag and modification time saved on
 * the description, and update checking matches server entries back to the caller's descriptions by
 * gid. Failures inside converters are rethrown unchanged through sneakyThrow.
 */
package com.melneza.bookcatch.mixed.impl;

import com.melneza.bookcatch.BookType;
import com.melneza.bookcatch.Constants;
import com.melneza.bookcatch.mixed.MixedBookCatcher;
import com.melneza.bookcatch.mixed.MixedRankType;
import com.melneza.bookcatch.mixed.vo.MixedBookCatalog;
import com.melneza.bookcatch.mixed.vo.MixedBookChapter;
import com.melneza.bookcatch.mixed.vo.MixedBookDesc;
import com.melneza.bookcatch.mixed.vo.MixedBookSource;
import com.melneza.bookcatch.mixed.vo.MixedSearchResult;
import com.melneza.bookcatch.util.BookUtils;
import com.melneza.common.conn.HttpResponse;
import com.melneza.common.exception.BadNetworkException;
import com.melneza.common.utils.Https;
import com.melneza.common.utils.JsonUtils;
import com.melneza.common.utils.Lists;
import com.melneza.common.utils.Maps;
import com.melneza.common.utils.Objects;
import com.melneza.common.utils.ParamBuilder;
import com.melneza.common.utils.Strings;
import com.melneza.common.utils.WebUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MixedBookCatcherImpl implements MixedBookCatcher {
	
	/**
	 * Sent with every request this instance makes.
	 */
	private String userAgent;
	
	public MixedBookCatcherImpl(String userAgent) {
		this.userAgent = userAgent;
	}

	/**
	 * Entries are matched back to descriptions by their "_id". Ids not in the map are skipped. A
	 * matched description always gets the server's update time, but its chapter data is replaced
	 * only when BookUtils.checkUpdate reports a newer last chapter. Otherwise it is tagged with
	 * noUpdateFlag.
	 */
	private void checkUpdate(Map<String, MixedBookDesc> mapper, String doGet) throws BadNetworkException {
		try {
			JSONArray updates = JsonUtils.toArrayObj(doGet);
			
			if(updates != null && updates.length() > 0) {
				for(int i = 0; i< updates.length(); i++) {
					JSONObject update = updates.getJSONObject(i);
					String id = JsonUtils.getString(update, "_id");
					String lastChapterTitle = JsonUtils.getString(update, "lastChapter");
					
					MixedBookDesc desc = mapper.get(id);
					
					if(desc != null) {
						desc.setUpdateTime(JsonUtils.getString(update, "updated"));
						
						//检测到已更新
						if(BookUtils.checkUpdate(desc.getLastChapterTitle(), lastChapterTitle)) {
							desc.setHasUpdated(1);
							desc.setLastChapterTitle(lastChapterTitle);
							desc.setChaptersCount(JsonUtils.getString(update, "chaptersCount"));
							desc.setReferenceSource(JsonUtils.getString(update, "referenceSource"));
						} else {
							desc.addProperty("noUpdateFlag", true);
						}
					}
				}
			}
			
		} catch (Throwable e) {
			// Rethrows the original exception, so a checked network exception reaches the caller
			// as is.
			throw sneakyThrow(e);
		}
		
	}
	
	/**
	 * Accepts chapters either at the top level or nested under "mixToc".
	 */
	private void doBookCatalogConvert(MixedBookDesc desc, HttpResponse response) {
		
		try {
		
		//{"chapters":[...]}
		//或者{"mixToc":{"chapters":[....]}
			JSONObject json = JsonUtils.toObj(response.getBody());
			JSONObject _json = JsonUtils.getJSONObject(json, "mixToc");
			_json = _json == null ? json : _json;
			
			JSONArray _array = JsonUtils.getJSONArray(_json, "chapters");
			
			// The old catalog is cleared and the new ETag and modify time are stored only when a
			// chapter array exists, so a body without chapters leaves the previous catalog and
			// validators in place.
			if (_array != null) {
				desc.clearCatalog();
				desc.setCatalogETag(response.geteTag());
				desc.setCatalogModifyTime(response.getLastModifyTime());
				
				MixedBookCatalog prev = null;
				
				for (int i = 0; i < _array.length(); i++) {
					JSONObject _catalog = _array.getJSONObject(i);
					MixedBookCatalog catalog = makeBookCatalogIns(_catalog, desc.getId()); 
					desc.addCatalog(catalog);
					
					// Builds a doubly linked chain in list order. For chapters A, B and C:
					// A.next=B, B.prev=A, B.next=C, C.prev=B, while A has no prev and C has no
					// next.
					if (prev != null) {
						catalog.setPrevCatalog(prev);
						prev.setNextCatalog(catalog);
					}
					
					prev = catalog;
				}
			}
		
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	private MixedBookDesc doBookDescConvert(String doGet) {
		
		MixedBookDesc rt = null;
		
		try {
			
			JSONObject json = JsonUtils.toObj(doGet);
			
			// A body that parses to null yields a null description instead of an exception.
			if (json != null) {
				JSONArray tagArray = JsonUtils.getJSONArray(json, "tags");
				// Only the first tag is kept. A missing or empty tag array falls back to "其他".
				String tag = tagArray == null || tagArray.length() <= 0 ? "其他" : tagArray.getString(0);
				
				// Only the exact string "true" counts as serialising. Any other value, or a
				// missing one, becomes "完结".
				String isSerial = "true".equals(JsonUtils.getString(json, "isSerial")) ? "连载" : "完结";
				
				rt = new MixedBookDesc(
						JsonUtils.getString(json, "_id"),
						JsonUtils.getString(json, "author"),
						getCompleteUrl(JsonUtils.getString(json, "cover")),
						JsonUtils.getString(json, "longIntro"),
						JsonUtils.getString(json, "title"),
						JsonUtils.getString(json, "site"),
						isSerial,
						JsonUtils.getString(json, "chaptersCount"),
						JsonUtils.getString(json, "lastChapter"),
						tag,
						JsonUtils.getString(json, "referenceSource"),
						JsonUtils.getString(json, "updated"));
			}
			
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
		
		return rt;
	}

	private List<MixedSearchResult> doSearchConvert(JSONArray array) {
		List<MixedSearchResult> rt = Lists.newArrayList();
		
		try {
			
			// A null array gives an empty list, never null.
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject book = array.getJSONObject(i);
					MixedSearchResult result = new MixedSearchResult(
							JsonUtils.getString(book, "_id"),
							JsonUtils.getString(book, "title"),
							JsonUtils.getString(book, "author"),
							JsonUtils.getString(book, "shortIntro"),
							getCompleteUrl(JsonUtils.getString(book, "cover")),
							JsonUtils.getString(book, "lastChapter"));
					rt.add(result);
				}
			}
			
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
		
		return rt;
	}
	
	private MixedBookCatalog makeBookCatalogIns(JSONObject _catalog, String bookid) {
		String title = JsonUtils.getString(_catalog, "title");
		String url = JsonUtils.getString(_catalog, "link");
		// The stored link is decoded here, and catchChapter encodes it again when building the
		// chapter URL.
		url = WebUtils.urlDecoder(url);
		String unreadble = JsonUtils.getString(_catalog, "unreadble");
		return new MixedBookCatalog(title, url, unreadble, bookid);
	}
	
	private MixedBookSource makeBookSource(JSONObject _bookSource) {
		MixedBookSource mixBookSource = new MixedBookSource(
				JsonUtils.getString(_bookSource, "_id"),
				JsonUtils.getInt(_bookSource, "chaptersCount"),
				JsonUtils.getString(_bookSource, "sourceName"),
				JsonUtils.getString(_bookSource, "isCharge"),
				JsonUtils.getString(_bookSource, "updated"),
				JsonUtils.getString(_bookSource, "starting"),
				JsonUtils.getString(_bookSource, "lastChapter"),
				JsonUtils.getString(_bookSource, "host"),
				JsonUtils.getString(_bookSource, "link"));
		return mixBookSource;
	}
	
	/**
	 * Builds the pseudo-source with id "-1" that stands for the book's own catalog.
	 * loadBookCatalog also treats "-1" as the default, and this entry is marked chosen only when
	 * the description's sourceId is "-1".
	 */
	private MixedBookSource makeDefaultBookSource(MixedBookDesc desc) {
		MixedBookSource source = new MixedBookSource();
		source.setChapterTitle(desc.getLastChapterTitle());
		source.setFromWeb("默认来源");
		source.setId("-1");
		if("-1".equals(desc.getSourceId()))
			source.setIsCurrentChoose(1);
		return source;
	}

	private MixedBookChapter makeErrorChapter(MixedBookCatalog catalog) {
		// Chapter text is the title, a newline and the shared parse-error message, and the chapter
		// is flagged so callers can tell it apart.
		MixedBookChapter rt = new MixedBookChapter(catalog.getTitle(), WebUtils.formatHtmlToText(Strings.contact(catalog.getTitle(),"\n",Constants.CHAPTER_PARSE_ERROR_INFO)), catalog);
		rt.setParseError(true);
		
		return rt;
	}

	@Override
	public MixedBookDesc catchBookDesc(MixedSearchResult result) {
		String doGet = Https.doGet(Strings.contact(Constants.MIXED_URL_BOOK,"/",result.getGid()), userAgent);
		MixedBookDesc desc = doBookDescConvert(doGet);
		return desc;
	}
	
	@Override
	public List<MixedBookSource> catchBookSource(MixedBookDesc desc) throws BadNetworkException {
		try {
			List<MixedBookSource> rt = Lists.newArrayList();

			ParamBuilder builder = new ParamBuilder();
			builder.append("view", "summary");
			builder.append("book", desc.getGid());
			
			String url = Strings.contact(Constants.MIXED_URL_MULTISOURCE, "?", builder);
			
			// The default entry is added before the request, so it always comes first in the list.
			rt.add(makeDefaultBookSource(desc));
			
			String doGet = Https.doGet(url, userAgent);
			JSONArray mixedBookSource = JsonUtils.toArrayObj(doGet);
			
			if(mixedBookSource != null) {
				for(int i = 0;i < mixedBookSource.length();i++) {
					MixedBookSource entity = makeBookSource(mixedBookSource.getJSONObject(i));
					
					// Marks the server source whose id matches the one currently selected on the
					// description.
					if(Objects.equals(entity.getId(), desc.getSourceId()))
						entity.setIsCurrentChoose(1);
					
					rt.add(entity);
				}
			}

			return rt;
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	@Override
	public MixedBookChapter catchChapter(MixedBookCatalog catalog) {
		MixedBookChapter rt = null;
		
		// An empty URL gives an error chapter without making any request.
		if(!Strings.isNullOrEmpty(catalog.getUrl())) {
			String doGet = Https.doGet(Strings.contact(Constants.MIXED_URL_CHAPTER,"/", WebUtils.urlEncoder(catalog.getUrl())), userAgent);
			
			try {
				JSONObject json = JsonUtils.toObj(doGet);
				JSONObject chapter = JsonUtils.getJSONObject(json, "chapter");
				
				String body = JsonUtils.getString(chapter, "body");
				
				// A missing body becomes an error chapter rather than null content.
				if(body == null) {
					rt = makeErrorChapter(catalog);
				} else {
					rt = new MixedBookChapter(catalog.getTitle(), WebUtils.formatHtmlToText(Strings.contact(catalog.getTitle(),"\n",body)), catalog);
				}
				
			} catch (Exception e) {
				//解析初级错误
				if(e instanceof JSONException || e.getCause() instanceof JSONException) {
					rt = makeErrorChapter(catalog);
				} else {
					throw sneakyThrow(e);
				}
			}
		} else {
			rt = makeErrorChapter(catalog);
		}
		
		return rt;
	}

	/**
	 * Empty input gives null. A value starting with "http" in any case, which includes "https", is
	 * only URL-decoded. Anything else is treated as relative and prefixed, so "/a.jpg" becomes
	 * MIXED_URL_IMAGE + "/a.jpg".
	 */
	protected String getCompleteUrl(String url) {
		
		url = Strings.isNullOrEmpty(url) ? null : url;
		
		if ( null == url ) {
			return null;
		}
		
		// 完整地址只做解码, 相对地址补全图片前缀
		if (url.length() >= 4 && "http".equalsIgnoreCase(url.substring(0, 4))) {
			url = WebUtils.urlDecoder(url);
		} else {
			url = Constants.MIXED_URL_IMAGE + url;
		}
		
		return url;
	}
	
	@Override
	public void loadBookCatalog(MixedBookDesc desc) throws BadNetworkException {
		String url;
		
		//更换来源
		if (!Strings.isNullOrEmpty(desc.getSourceId()) && !Objects.equals("-1", desc.getSourceId())) {
			url = Strings.contact(Constants.MIXED_URL_MULTISOURCE, "/", desc.getSourceId(), "?", "view=chapters");
		} else{
			url = Strings.contact(Constants.MIXED_URL_CATALOG, "/" + desc.getGid());
		}
		
		// The stored ETag and modify time go into the not-modified check, and the body is fetched
		// and converted only when that check fails. Because doBookCatalogConvert saves the new
		// validators, a repeat call can skip the download.
		if (!Https.notModify(url, userAgent, desc.getCatalogETag(), desc.getCatalogModifyTime())){
			HttpResponse response = Https.doGetWithResponse(url, userAgent);
			doBookCatalogConvert(desc, response);
		}
		
	}
	
	@Override
	public List<MixedSearchResult> rank(MixedRankType rankType) {
		List<MixedSearchResult> rt = Lists.newArrayList();
		
		String url = Strings.contact(Constants.MIXED_URL_RANK, "/", rankType.getId());
		String doGet = Https.doGet(url, userAgent);
		JSONObject json = JsonUtils.toObj(doGet);
		JSONObject ranking = JsonUtils.getJSONObject(json, "ranking");
		// Books are read from the "books" array inside the "ranking" object.
		JSONArray books = JsonUtils.getJSONArray(ranking, "books");
		rt = doSearchConvert(books);
		
		return rt;
	}
	
	
	@Override
	public List<MixedSearchResult> search(BookType bookType, int num) {
		List<MixedSearchResult> rt = null;
		
		// A null or non-mixed type returns an empty list without any request.
		if(bookType == null || !bookType.isMixed()) {
			return Lists.emptyList(); //防止空指针
		}
		
		ParamBuilder builder = new ParamBuilder();
		builder.append("tag", bookType.getAlias());
		// num is a 1-based page of 50 books, and values below 1 are treated as page 1. For
		// example, num=3 gives start=(3-1)*50=100 with limit 50.
		builder.append("start", (Math.max(num, 1) - 1) * 50);
		builder.append("limit", 50);
		
		String doGet = Https.doGet(Strings.contact(Constants.MIXED_URL_BOOK, "/by-tag?", builder), userAgent);
		
		JSONObject json = JsonUtils.toObj(doGet);
		JSONArray books = JsonUtils.getJSONArray(json, "books");
		rt = doSearchConvert(books);
		
		return rt;
	}

	@Override
	public List<MixedSearchResult> search(String query) throws BadNetworkException {
		List<MixedSearchResult> rt = Lists.newArrayList();
		ParamBuilder builder = new ParamBuilder();
		builder.append("view", "search");
		builder.append("query", query);
		
		String doGet = Https.doGet(Strings.contact(Constants.MIXED_URL_BOOK, "?", builder), userAgent);
		
		// This endpoint answers with a top-level array. search32 reads a "books" array inside an
		// object instead.
		JSONArray array = JsonUtils.toArrayObj(doGet);
		rt = doSearchConvert(array);
		
		return rt;
	}

	@Override
	public List<MixedSearchResult> search32(String query) {
		List<MixedSearchResult> rt = Lists.newArrayList();
		ParamBuilder builder = new ParamBuilder();
		builder.append("query", query);
		
		String doGet = Https.doGet(Strings.contact(Constants.MIXED_URL_SEARCH, "?", builder), userAgent);
		
		JSONObject json = JsonUtils.toObj(doGet);
		JSONArray books = JsonUtils.getJSONArray(json, "books");
		rt = doSearchConvert(books);
		
		return rt;
	}

	@Override
	public void updateBookDesc(List<MixedBookDesc> entitys) throws BadNetworkException {
		
		if(!Lists.isNullOrEmpty(entitys)) {
			Map<String, MixedBookDesc> map = Maps.newHashMap();
			StringBuilder ids = new StringBuilder();
			
			// Descriptions with an empty gid are left out of both the map and the id list. A
			// repeated gid keeps only the last description in the map.
			for (MixedBookDesc entity : entitys) {
				String id = entity.getGid();
				if(Strings.isNullOrEmpty(id)) {
					continue;
				}
				map.put(id, entity);
				ids.append(entity.getGid()).append(",");
			}
			
			// Drops the trailing comma, so "a,b," becomes "a,b". When no usable id was found the
			// method returns without a request.
			if(ids.length() != 0) {
				ids.setLength(ids.length() - 1);
			} else {
				return;
			}
			
			ParamBuilder builder = new ParamBuilder();
			builder.append("view", "updated");
			builder.append("id", ids, false);
			
			String doGet = Https.doGet(Strings.contact(Constants.MIXED_URL_BOOK, "?", builder), userAgent);
			
			// checkUpdate updates the caller's description objects in place through the map.
			checkUpdate(map, doGet);
		}
		
	}

	// 原样抛出受检异常, 不做包装
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast to the inferred type lets any Throwable leave without being declared
		// or wrapped. The RuntimeException return type only lets callers write "throw
		// sneakyThrow(e)" so the compiler sees a terminating statement.
		throw (T) thrown;
	}

}
