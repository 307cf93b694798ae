/*
 * Fetches book data from a remote reading service over HTTP GET: keyword and category search,
 * rankings, subject lists, book description pages, chapter catalogs, chapter text and alternative
 * sources for a chapter. JSON responses are read through JsonUtils, and description and subject
 * pages are scraped as HTML with three regexes compiled per instance. A description gives the gid
 * and nid used to load the catalog, and linked catalog entries then drive chapter and source
 * requests. Two pieces of state are shared across calls: an esid token that is picked up from
 * responses and added to every later request by doRequest, and per-rank-type page counts that
 * doRankSearch records and rank reads for later pages. Most failures are rethrown unchanged
 * through sneakyThrow, so checked exceptions such as BadNetworkException can pass through methods
 * that do not declare them.
 */
package com.melneza.bookcatch.fennelin.ta;

import com.melneza.bookcatch.BookType;
import com.melneza.bookcatch.Constants;
import com.melneza.bookcatch.fennelin.FennelinBookCatcher;
import com.melneza.bookcatch.fennelin.FennelinRankType;
import com.melneza.bookcatch.fennelin.vo.FennelinBookCatalog;
import com.melneza.bookcatch.fennelin.vo.FennelinBookChapter;
import com.melneza.bookcatch.fennelin.vo.FennelinBookDesc;
import com.melneza.bookcatch.fennelin.vo.FennelinBookSource;
import com.melneza.bookcatch.fennelin.vo.FennelinSearchResult;
import com.melneza.bookcatch.fennelin.vo.FennelinSubject;
import com.melneza.bookcatch.util.BookUtils;
import com.melneza.bookcatch.vo.BookCatalog;
import com.melneza.common.exception.BadNetworkException;
import com.melneza.common.exception.BaseException;
import com.melneza.common.utils.Https;
import com.melneza.common.utils.JsonUtils;
import com.melneza.common.utils.Lists;
import com.melneza.common.utils.Maps;
import com.melneza.common.utils.Objects;
import com.melneza.common.utils.ParamBuilder;
import com.melneza.common.utils.Strings;
import com.melneza.common.utils.WebUtils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FennelinBookCatcherImpl implements FennelinBookCatcher {

	/**
	 * Matches one book block on a subject page, with groups 1 id, 2 image src, 3 title, 4 author
	 * and 5 description; the lazy gaps stop each match at the nearest next marker, so repeated
	 * find() calls walk the blocks in page order.
	 */
	private Pattern subjectBookPatt;
	/**
	 * Simpler description-page layout, with groups 1 image src, 2 jumpPage argument (the
	 * last-chapter URL), 3 last chapter text and 4 description text.
	 */
	private Pattern descResultPatt;
	/**
	 * Fuller description-page layout containing a contri block, with groups 1 image, 2 name, 3
	 * attr, 4 author, 5 web, 6 jumpPage URL, 7 last chapter and 8 description; convertBookDesc
	 * tries it before the simpler pattern.
	 */
	private Pattern descResultCompPatt;
	/**
	 * Session token; it stays null until a response carries a non-empty value, and once set it can
	 * only be replaced, never cleared.
	 */
	private String esid = null;
	
	private final String ESID_KEY = "esid";
	/**
	 * Maps a rank type to the last non-zero pages value reported for it; written by setRankTp and
	 * read by getRankTp, with no synchronisation.
	 */
	private final Map<FennelinRankType, Integer> rankTpMap;
	
	{
		// The instance initializer runs before any constructor body, so the patterns and the map
		// exist before any method can use them; all patterns are case-insensitive.
		subjectBookPatt = Pattern.compile("\"bookImgShow\"[\\s\\S]*?id\\s*=\\s*\"([^\"]*)[\\s\\S]*?src\\s*=\\s*\"([^\"]*)[\\s\\S]*?\"bookTextDesc\"[\\s\\S]*?\"tit\"[^>]*>([^<]*)[\\s\\S]*?\"author\"[^>]*>([^<]*)[\\s\\S]*?\"bookDesc\"[^>]*>([^<]*)", Pattern.CASE_INSENSITIVE);
		descResultPatt = Pattern.compile("class=\"content\"[\\s\\S]+?class=\"info\"[\\s\\S]+?class=\"imgWrapper\"[\\s\\S]+?<img\\s+src=\"([^\"]*)\"[\\s\\S]+?onclick=\"?jumpPage\\('([^']*)[\\s\\S]+?class=\"lastChapter\"[^>]*>([^<]*)[\\s\\S]+?class=\"desc\"[\\s\\S]+?class=\"t\"[^>]*>([^<]*)", Pattern.CASE_INSENSITIVE);
		descResultCompPatt = Pattern.compile("class=\"content\"[\\s\\S]+?class=\"info\"[\\s\\S]+?class=\"contri\"[\\s\\S]+?class=\"imgWrapper\"[\\s\\S]+?<img\\s+src=\"([^\"]*)\"[\\s\\S]+?class=\"txt\"[\\s\\S]+?class=\"name\"[^>]*>([^<]*)[\\s\\S]+?class=\"attr\"[^>]*>([^<]*)[\\s\\S]+?class=\"author\"[^>]*>([^<]*)[\\s\\S]+?class=\"source\"[\\s\\S]+?class=\"web\"[^>]*>([^<]*)[\\s\\S]+?onclick=\"?jumpPage\\('([^']*)[\\s\\S]+?class=\"lastChapter\"[^>]*>([^<]*)[\\s\\S]+?class=\"desc\"[\\s\\S]+?class=\"t\"[^>]*>([^<]*)", Pattern.CASE_INSENSITIVE);
		rankTpMap = Maps.newHashMap();
	}
	
	/**
	 * 拼接多源URL
	 * @param bookDesc
	 * @param currCatalog
	 * @param p
	 * @return
	 */
	private String buildMultiSourceUrl(FennelinBookDesc bookDesc, FennelinBookCatalog currCatalog, int p) {
		// gid and nid come from the description, while st, gst and the chapter title come from the
		// catalog entry currently being read; p is passed through without clamping.
		ParamBuilder param = new ParamBuilder();
		param.append("gid", bookDesc.getGid());
		param.append("nid", bookDesc.getNid());
		param.append("st", currCatalog.getSt());
		param.append("gst", currCatalog.getGst());
		param.append("t", currCatalog.getTitle()); // 章节名称
		param.append("p", p); // 页数
		String url = Strings.contact(Constants.FENNELIN_TA_MULTISOURCE, "?", param.toString());
		return url;
	}
	
	/**
	 * order is reduced to 1 or 0, and page and size are clamped to at least 1, so page 0 with size
	 * -5 is sent as page=1&size=1. A literal body of false or error is replaced by {}, so callers
	 * parse an empty object rather than a bare word.
	 */
	final String doCatalogRequest(FennelinBookDesc bookDesc, int order, int page, int pageSize) {
		// 拼接目录地址
		ParamBuilder param = new ParamBuilder();
		param.append("gid", bookDesc.getGid());
		param.append("nid", bookDesc.getNid());
		param.append("order", order == 1 ? 1 : 0);
		param.append("page", Math.max(page, 1));
		param.append("size", Math.max(pageSize, 1));
		param.append("lastSt", "");
		String result = doRequest(Constants.FENNELIN_TA_CATALOG + "?" + param.toString());
		if(Objects.equals(result, "false") || Objects.equals(result, "error")) {
			result = "{}";
		}
		return result;
	}
	
	/**
	 * 执行请求, 部分地址需要添加esid参数
	 * @param url
	 */
	private String doRequest(String url) {
		// With a known token the URL is made to carry it: when there is no esid parameter,
		// esid=<token>& is inserted right after the first '?', or ?esid=<token> is appended when
		// there is none. For example, .../x?gid=1 becomes .../x?esid=T&gid=1. An existing esid
		// value is overwritten so the newest token is sent. With no token yet, the URL is left
		// unchanged.
		if(!Strings.isNullOrEmpty(esid)) {
			if(WebUtils.getUrlParamValue(url, ESID_KEY) == null) {
				StringBuilder buff = new StringBuilder(url);
				int index = buff.indexOf("?");
				if(index == -1) {
					buff.append("?").append(ESID_KEY).append("=").append(esid);
				} else {
					buff.insert(index + 1, Strings.contact(ESID_KEY, "=", esid, "&"));
				}
				url = buff.toString();
			} else {
				url = WebUtils.setUrlParam(url, ESID_KEY, esid);
			}
		}
		return Https.doGet(url);
	}
	
	/**
	 * Reads the esid query parameter of a scraped URL; saveEsid ignores an absent or empty value,
	 * so the previous token survives.
	 */
	private void extractEsid(String url) {
		if(!Strings.isNullOrEmpty(url)) {
			String tmpEsid = WebUtils.getUrlParamValue(url, ESID_KEY);
			saveEsid(tmpEsid);
		}
	}
	
	/**
	 * Same as above, but reads a top-level esid field of a JSON response.
	 */
	private void extractEsid(JSONObject obj) {
		if(obj != null) {
			String tmpEsid = JsonUtils.getString(obj, ESID_KEY);
			saveEsid(tmpEsid);
		}
	}
	
	/**
	 * Prefers the isHot parameter in the last-chapter URL and falls back to the value stored on
	 * the description.
	 */
	private String getIsHotFromDesc(FennelinBookDesc desc) {
		String isHot = WebUtils.getUrlParamValue(desc.getLastChapterUrl(), "isHot");
		return isHot == null ? desc.getIsHot() : isHot;
	}
	
	/**
	 * Maps one element of the multi-source JSON array; the argument order must follow the
	 * FennelinBookSource constructor.
	 */
	private FennelinBookSource genBookSource(JSONObject bookSource) {
		return new FennelinBookSource(JsonUtils.getString(bookSource, "gid"),
											JsonUtils.getString(bookSource, "nid"),
											JsonUtils.getString(bookSource, "sort"),
											JsonUtils.getString(bookSource, "chapterName"),
											JsonUtils.getString(bookSource, "fromWeb"),
											JsonUtils.getString(bookSource, "cu"),
											JsonUtils.getInt(bookSource, "remainChapterCount"));
	}
	
	/**
	 * Describes the source already in use, built from the catalog entry with the fixed label 当前来源
	 * as its site, the catalog URL as cu and -1 as remaining count, where entries from the
	 * response carry the reported remainChapterCount.
	 */
	private FennelinBookSource genDefaultBookSource(FennelinBookDesc bookDesc, FennelinBookCatalog currCatalog) {
		return new FennelinBookSource(currCatalog.getGid(), 
										currCatalog.getNid(),
										currCatalog.getSt(),
										currCatalog.getTitle(),
										"当前来源",
										currCatalog.getUrl(), -1);
	}
	
	/**
	 * Only non-empty values replace the token, so a response without esid does not erase one
	 * picked up earlier.
	 */
	private void saveEsid(String esid) {
		if(!Strings.isNullOrEmpty(esid)) {
			this.esid = esid;
		}
	}

	/**
	 * Fails with BaseException before any request if the search base URL is empty. Fixed
	 * parameters are appended to the caller's builder, which is changed in place, and searchType
	 * is sent as tp.
	 */
	protected List<FennelinSearchResult> _search(ParamBuilder param, int searchType) {
		String url = Constants.FENNELIN_TA_SEARCH;
		if(Strings.isNullOrEmpty(url)) {
			throw new BaseException("Can't found base search url(fennelin)!");
		}
		param.append("attb", "0");
		param.append("tp", searchType);
		param.append("tpg", "9999");
		param.append("sty", "1");
		param.append("s", "0");
		String result = doRequest(url + "?" + param.toString());
		List<FennelinSearchResult> searchResult = convertSearchResult(result);
		return searchResult;
	}
	
	/**
	 * Returns null when searchResult is null, when the description base URL is null, or when
	 * neither description pattern matches the page.
	 */
	@Override
	public FennelinBookDesc catchBookDesc(FennelinSearchResult searchResult) {
		FennelinBookDesc desc = null;
		if(searchResult != null && Constants.FENNELIN_TA_DESC != null) {
			String url = Constants.FENNELIN_TA_DESC + "?" + new ParamBuilder("gid", searchResult.getGid()).append("nid", searchResult.getNid());
			String responseStr = doRequest(url);
			desc = convertBookDesc(responseStr, searchResult);
		}
		return desc;
	}

	/**
	 * The list starts with the current source, flagged as chosen, followed by the response entries
	 * in order. When toArrayObj yields null the list stays empty, without even the current entry.
	 * Any throwable, including BadNetworkException, is rethrown unchanged.
	 */
	@Override
	public List<FennelinBookSource> catchBookSource(FennelinBookDesc bookDesc, FennelinBookCatalog currCatalog, int p) throws BadNetworkException {
		try {
			String url = buildMultiSourceUrl(bookDesc, currCatalog, p);
			String resp = doRequest(url);
			List<FennelinBookSource> result = Lists.newLinkedList();
			JSONArray sources = JsonUtils.toArrayObj(resp);
			if(sources != null) {
				FennelinBookSource currSer = genDefaultBookSource(bookDesc, currCatalog);
				currSer.setIsCurrentChoose(1);
				result.add(currSer);
				for(int i = 0 ; i < sources.length() ; i++) {
					FennelinBookSource source = genBookSource(sources.getJSONObject(i));
					result.add(source);
				}
			}
			return result;
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}
	
	@Override
	public FennelinBookChapter catchChapter(FennelinBookCatalog catalog) {
		// Returns the first converted chapter, or null when convertChapter produced none.
		List<FennelinBookChapter> chapters = catchChapter(catalog, 1);
		return chapters.isEmpty() ? null : chapters.get(0);
	}

	/**
	 * The count is clamped to 1..10, so 0 becomes 1 and 25 becomes 10. cu carries that many
	 * catalog URLs, starting at this entry, as built by concatUrl, and ap carries the count, so
	 * one request can return several chapters.
	 */
	@Override
	public List<FennelinBookChapter> catchChapter(FennelinBookCatalog catalog, int readTotalNum) {
		Objects.checkNotNull(catalog);
		readTotalNum = Math.max(readTotalNum, 1);
		// 最多一次获取10章内容
		readTotalNum = Math.min(readTotalNum, 10);
		ParamBuilder param = new ParamBuilder();
		param.append("gid", catalog.getGid());
		param.append("nid", catalog.getNid());
		param.append("st", catalog.getSt());
		param.append("gst", catalog.getGst());
		param.append("ap", readTotalNum);
		param.append("cu", concatUrl(catalog, readTotalNum), false);
		List<FennelinBookChapter> chapters = doCatchChapter(Constants.FENNELIN_TA_CHAPTER + "?" + param.toString(), catalog);
		return chapters;
	}
	
	/**
	 * Pages below 1 are raised to 1; the JSON reply is turned into subjects by convertSubject.
	 */
	@Override
	public List<FennelinSubject> catchSubject(int p) {
		p = Math.max(1, p);
		ParamBuilder param = new ParamBuilder("p", p);
		String result = doRequest(Constants.FENNELIN_TA_SUBJECT + "?" + param.toString());
		List<FennelinSubject> subjects = convertSubject(result);
		return subjects;
	}

	/**
	 * subid and a fixed qi=1 select the subject page; each match of subjectBookPatt becomes one
	 * result in page order, with the image made absolute and the text fields stripped of tags. Any
	 * regex or parsing failure is rethrown unchanged.
	 */
	@Override
	public List<FennelinSearchResult> catchSubjectBooks(FennelinSubject subject) {
		List<FennelinSearchResult> books = Lists.newArrayList();
		ParamBuilder param = new ParamBuilder();
		param.append("subid", subject.getSubid());
		param.append("qi", 1);
		String result = doRequest(Constants.FENNELIN_TA_SUBJECT_BOOK + "?" + param.toString());
		try {
			Matcher m = subjectBookPatt.matcher(result);
			while(m.find()) {
				FennelinSearchResult sr = new FennelinSearchResult(
						m.group(1),
						getCompleteUrl(m.group(2)),
						WebUtils.removeHtmlMarks(m.group(3)),
						WebUtils.removeHtmlMarks(m.group(4)),
						WebUtils.removeHtmlMarks(m.group(5)));
				books.add(sr);
			}
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
		return books;
	}
	
	/**
	 * 拼接URL, 用以批量抓取章节
	 * @param currCatalog
	 * @param readTotalNum
	 * @return
	 */
	protected String concatUrl(BookCatalog currCatalog, int readTotalNum) {
		// Follows nextCatalog links from currCatalog and joins up to readTotalNum URLs with _@_,
		// stopping early at the end of the chain. For A→B→C→D and a count of 3 the result is
		// A_@_B_@_C; for A→B it is A_@_B; a count of 1 or less gives only A. The links must
		// already be set by doConvertCatalog or BookUtils.buildCatalogRela.
		StringBuilder builder = new StringBuilder(currCatalog.getUrl());
		for(int i = 1 ; i < readTotalNum && currCatalog.getNextCatalog() != null; i++) {
			currCatalog = currCatalog.getNextCatalog();
			builder.append("_@_").append(currCatalog.getUrl());
		}
		return builder.toString();
	}
	
	/**
	 * 解析描述结果
	 * @param resultStr
	 * @param searchResult
	 * @return
	 */
	protected FennelinBookDesc convertBookDesc(String resultStr, FennelinSearchResult searchResult) {
		// Only the first match is used. The esid is taken from the jumpPage URL (group 6 for the
		// full layout, group 2 for the simple one) before the description is built, and the method
		// returns null when neither pattern matches.
		FennelinBookDesc desc = null;
		Matcher m = descResultCompPatt.matcher(resultStr);
		if(m.find()) { // 先从完整匹配中找
			extractEsid(m.group(6));
			desc = getBookDescInstance2(searchResult, m);
		} else { // 完整找不到再从简单匹配中匹配
			m = descResultPatt.matcher(resultStr);
			if(m.find()) {
				extractEsid(m.group(2));
				desc = getBookDescInstance(searchResult, m);
			}
		}
		return desc;
	}
	
	/**
	 * A response can be one chapter object or an object holding a readings array; the single
	 * object is wrapped in a new array so one loop handles both shapes, and elements that are not
	 * objects are skipped.
	 */
	protected List<FennelinBookChapter> convertChapter(String resultStr, FennelinBookCatalog catalog) {
		List<FennelinBookChapter> chapters = Lists.newArrayList();
		
		try {
			JSONObject obj = JsonUtils.toObj(resultStr);
			extractEsid(obj);
			JSONArray readings = JsonUtils.getJSONArray(obj, "readings");
			if(readings == null) {
				readings = new JSONArray(); readings.put(obj);
			}
			for(int i = 0 ; i < readings.length() ; i++) {
				JSONObject chapterJson = readings.optJSONObject(i);
				if(chapterJson != null) {
					// 优先取返回结果中的chapterName, 其次从目录中获取
					String chapterName = JsonUtils.getString(chapterJson, "chapterName");
					if(Strings.isNullOrEmpty(chapterName)) {
						chapterName = catalog.getTitle();
					}
					String chapterContent = JsonUtils.getString(chapterJson, "content");
					if(chapterContent == null)
						chapterContent = Strings.EMPTY;
					
					// The next URL falls back to the decoded catalog URL, and its empty-string
					// guard keeps the field non-null.
					String nextUrl = JsonUtils.getString(chapterJson, "cu");
					if(Strings.isNullOrEmpty(nextUrl)) {
						nextUrl = Strings.nullToEmpty(WebUtils.urlDecoder(catalog.getUrl()));
					}
					
					// The name and content are joined with a newline and then converted from HTML
					// to text, stripped of tags and entity-decoded, in that order.
					String text = Strings.contact(chapterName, "\n", chapterContent);
					text = WebUtils.htmlDecoder(WebUtils.removeHtmlMarks(WebUtils.formatHtmlToText(text)));
					
					FennelinBookChapter chapter = new FennelinBookChapter(text, 
							JsonUtils.getString(chapterJson, "gid"),
							JsonUtils.getString(chapterJson, "sort"),
							JsonUtils.getString(chapterJson, "nid"),
							catalog.getTitle(),
							JsonUtils.getString(chapterJson, "preNid"),
							JsonUtils.getString(chapterJson, "preSort"),
							nextUrl,
							JsonUtils.getString(chapterJson, "encodedNextChapterUrl"),
							JsonUtils.getString(chapterJson, "encodedPreChpaterUrl"),
							JsonUtils.getString(chapterJson, "nextChapter"),
							JsonUtils.getString(chapterJson, "gSort"), catalog);
					chapters.add(chapter);
				}
			}
		} catch(BadNetworkException e) { // 内容无法解析时返回一个标注解析错误的章节
			// Only a BadNetworkException caused by JSONException produces a placeholder chapter;
			// other causes leave the list empty, and other exception types propagate.
			if(e.getCause() instanceof JSONException) {
				resultStr = catalog.getTitle() + "\n" + Constants.CHAPTER_PARSE_ERROR_INFO;
				// The placeholder text is the catalog title followed by the parse error message,
				// with position fields taken from the catalog, and it is flagged through
				// setParseError.
				FennelinBookChapter chapter = new FennelinBookChapter(WebUtils.formatHtmlToText(resultStr), 
						catalog.getGid(),
						catalog.getSt(),
						catalog.getNid(),
						catalog.getTitle(),
						null, 
						null,
						WebUtils.urlDecoder(catalog.getUrl()),
						null,
						null,
						null,
						catalog.getGst(), catalog);
				chapter.setParseError(true); // 标注解析错误
				chapters.add(chapter);
			}
		}
		return chapters;
	}
	
	/**
	 * Reads the searchResultBos array after storing any esid. Descriptions get their escapes
	 * translated, names and authors are stripped of tags, and images are made absolute. A
	 * non-object element makes getJSONObject throw, and that error is rethrown unchanged.
	 */
	protected List<FennelinSearchResult> convertSearchResult(String resultStr) {
		try {
			List<FennelinSearchResult> result = Lists.newArrayList();
			JSONObject respObj = JsonUtils.toObj(resultStr);
			extractEsid(respObj);
			JSONArray searchResult = JsonUtils.getJSONArray(respObj, "searchResultBos");
			if(searchResult != null) {
				for(int i = 0 ; i < searchResult.length() ; i++) {
					JSONObject sr = searchResult.getJSONObject(i);
					FennelinSearchResult searchResultObj = new FennelinSearchResult(
							JsonUtils.getString(sr, "classes"),
							JsonUtils.getString(sr, "attribute"),
							WebUtils.translateEscape(JsonUtils.getString(sr, "description")),
							JsonUtils.getString(sr, "gid"),
							JsonUtils.getString(sr, "intime"),
							JsonUtils.getString(sr, "nid"),
							WebUtils.removeHtmlMarks(JsonUtils.getString(sr, "novelName")),
							WebUtils.removeHtmlMarks(JsonUtils.getString(sr, "author")),
							getCompleteUrl(JsonUtils.getString(sr, "imgUrl")),
							JsonUtils.getString(sr, "fromWeb"),
							JsonUtils.getString(sr, "webfromCount"),
							JsonUtils.getString(sr, "lastChapterName"));
					result.add(searchResultObj);
				}
			}
			return result;
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}
	
	/**
	 * Same flow as convertSearchResult for the subjects array; sum has its escapes translated and
	 * subjectImage is made absolute.
	 */
	protected List<FennelinSubject> convertSubject(String resultStr) {
		try {
			List<FennelinSubject> result = Lists.newArrayList();
			JSONObject respObj = JsonUtils.toObj(resultStr);
			extractEsid(respObj);
			JSONArray subjects = JsonUtils.getJSONArray(respObj, "subjects");
			if(subjects != null) {
				for(int i = 0; i < subjects.length() ; i++) {
					JSONObject sr = subjects.getJSONObject(i);
					FennelinSubject subject = new FennelinSubject(
							JsonUtils.getString(sr, "id"),
							JsonUtils.getString(sr, "date"),
							JsonUtils.getString(sr, "fullName"),
							WebUtils.translateEscape(JsonUtils.getString(sr, "sum")),
							getCompleteUrl(JsonUtils.getString(sr, "subjectImage")));
					result.add(subject);
				}
			}
			return result;
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}
	
	/**
	 * Sends the chapter request through doRequest so the current esid is attached, then parses the
	 * reply.
	 */
	protected List<FennelinBookChapter> doCatchChapter(String url, FennelinBookCatalog catalog) {
		String resultStr = doRequest(url);
		List<FennelinBookChapter> chapters = convertChapter(resultStr, catalog);
		return chapters;
	}
	
	/**
	 * The existing catalog is cleared only when the response has a chapters array; otherwise it is
	 * left as it was. Entries are linked to their neighbours as they are added, so the chain
	 * follows response order, and unlike loadBookCatalog no index is set.
	 */
	protected void doConvertCatalog(FennelinBookDesc bookDesc, String resultStr) {
		try {
			JSONObject respObj = JsonUtils.toObj(resultStr);
			JSONArray chapters = JsonUtils.getJSONArray(respObj, "chapters");
			FennelinBookCatalog prev = null;
			
			if(chapters != null) {
				bookDesc.clearCatalog(); // 清空原有目录, 后续以最新目录覆盖
				for(int i = 0; i < chapters.length(); i++) {
					JSONObject single = chapters.getJSONObject(i);
					FennelinBookCatalog curr = makeBookCatalogIns(bookDesc, single);
					bookDesc.addCatalog(curr);
					if(prev != null) {
						curr.setPrevCatalog(prev);
						prev.setNextCatalog(curr);
					}
					prev = curr;
				}
			}
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}
	
	/**
	 * When the body cannot be parsed, or setRankTp fails, the result is an empty list rather than
	 * an exception. setRankTp runs first so the pages count for this rank type is recorded.
	 * Ranking items carry no attribute or update time, so both are passed as null.
	 */
	protected List<FennelinSearchResult> doRankSearch(String url, FennelinRankType rankType) {
		try {
			List<FennelinSearchResult> searchResults = Lists.newArrayList();
			String resultStr = doRequest(url);
			JSONObject respObj;
			try {
				respObj = JsonUtils.toObj(resultStr);
				setRankTp(rankType, respObj);
			} catch(BadNetworkException e) {
				return searchResults; // 解析失败时返回空列表
			}
			extractEsid(respObj);
			JSONArray searchResult = JsonUtils.getJSONArray(respObj, "rankingItems");
			if(searchResult != null) {
				for(int i = 0 ; i < searchResult.length() ; i++) {
					JSONObject sr = searchResult.getJSONObject(i);
					FennelinSearchResult searchResultObj = new FennelinSearchResult(
							JsonUtils.getString(sr, "classes"),null,
							WebUtils.removeHtmlMarks(WebUtils.translateEscape(JsonUtils.getString(sr, "desc"))),
							JsonUtils.getString(sr, "gid"),
							null, // 更新时间
							JsonUtils.getString(sr, "nid"),
							WebUtils.removeHtmlMarks(JsonUtils.getString(sr, "name")),
							WebUtils.removeHtmlMarks(JsonUtils.getString(sr, "author")),
							getCompleteUrl(JsonUtils.getString(sr, "imgUrl")),
							JsonUtils.getString(sr, "fromWeb"),
							JsonUtils.getString(sr, "webfromCount"),
							JsonUtils.getString(sr, "lastChapterName"));
					searchResults.add(searchResultObj);
				}
			}
			return searchResults;
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}
	
	/**
	 * Both the image and the last-chapter URL are made absolute; the description is HTML-decoded,
	 * and everything else comes from searchResult.
	 */
	protected FennelinBookDesc getBookDescInstance(FennelinSearchResult searchResult, Matcher descResultMatcher) {
		FennelinBookDesc desc = new FennelinBookDesc(
				getCompleteUrl(descResultMatcher.group(1)), getCompleteUrl(descResultMatcher.group(2)), 
				descResultMatcher.group(3),
				WebUtils.htmlDecoder(descResultMatcher.group(4)),
				searchResult);
		return desc;
	}
	
	/**
	 * Group 6 is used twice: completed as the last-chapter URL, and raw as the source of the nid
	 * parameter. Group 3 (attr) fills two consecutive constructor positions, and groups 2 and 4
	 * supply the name and author.
	 */
	protected FennelinBookDesc getBookDescInstance2(FennelinSearchResult searchResult, Matcher descResultMatcher) {
		FennelinBookDesc desc = new FennelinBookDesc(
				getCompleteUrl(descResultMatcher.group(1)), 
				getCompleteUrl(descResultMatcher.group(6)), 
				descResultMatcher.group(7),
				WebUtils.htmlDecoder(descResultMatcher.group(8)),
				WebUtils.getUrlParamValue(descResultMatcher.group(6), "nid"),
				descResultMatcher.group(2), 
				descResultMatcher.group(4), 
				descResultMatcher.group(3), 
				descResultMatcher.group(3),
				searchResult);
		return desc;
	}
	
	/**
	 * Null or empty input gives null. Input starting with http in any case, which includes https,
	 * is only HTML-decoded. Anything else is decoded and prefixed with FENNELIN_URL_BASE, so
	 * /img/a.jpg becomes the base followed by /img/a.jpg.
	 */
	protected String getCompleteUrl(String url) {
		String completeUrl = Strings.isNullOrEmpty(url) ? 
					null :
					(url.length() >= 4 && "http".equalsIgnoreCase(url.substring(0,4))) ? 
							WebUtils.htmlDecoder(url) : Constants.FENNELIN_URL_BASE + WebUtils.htmlDecoder(url);
		return completeUrl;
	}
	
	/**
	 * Returns the last recorded page count for the type, or 9999 when none has been recorded.
	 */
	public int getRankTp(FennelinRankType rankType) {
		Integer tp = rankTpMap.get(rankType);
		return tp == null ? 9999 : tp.intValue();
	}

	/**
	 * threadSize workers share the page counter and claim pages one at a time under a lock. Each
	 * chapter becomes an entry with the global index (page-1)*pageSize+ci, so page 3, size 50, ci
	 * 4 gives 104. A worker that receives an empty or missing page sets readOver, and a stored
	 * exception also ends the loops; single-element arrays are used because the anonymous Runnable
	 * can only capture final locals. Pages finish out of order, so the list is sorted by index
	 * before neighbours are linked and the result replaces the catalog.
	 */
	@Override
	public void loadBookCatalog(FennelinBookDesc bookDesc) throws BadNetworkException {
		int threadSize = Constants.FENNELIN_TA_CATALOG_THREADSIZE;
		final int pageSize = Constants.FENNELIN_TA_CATALOG_PAGESIZE;
		
		final int[] page = new int[]{1};
		final Exception[] exp = new Exception[1]; // 最终抛出的异常
		final boolean[] readOver = new boolean[]{false}; // 是否已读完目录
		final List<BookCatalog> list = Collections.synchronizedList(new LinkedList<BookCatalog>());
		final CountDownLatch latch = new CountDownLatch(threadSize);
		final FennelinBookDesc fBookDesc = bookDesc;
		
		ExecutorService exec = Executors.newFixedThreadPool(threadSize);
		for(int i = 0 ; i < threadSize ; i++) {
			exec.execute(new Runnable() {
				@Override
				public void run() {
					try {
						int currPage;
						while(exp[0] == null && !readOver[0]) { // 有异常或已读完目录时直接查结束循环
							synchronized (page) { // 各线程依次领取页码
								currPage = page[0]++;
							}
							JSONArray chapters = JsonUtils.getJSONArray(JsonUtils.toObj(doCatalogRequest(fBookDesc, 0, currPage, pageSize)), "chapters");
							if(chapters == null || chapters.length() <= 0) { // 未读到目录时结束循环
								readOver[0] = true;
								break;
							} else {
								for(int ci = 0 ; ci < chapters.length() ; ci++) {
									JSONObject curr = chapters.getJSONObject(ci);
									FennelinBookCatalog ecurr = makeBookCatalogIns(fBookDesc, curr, ((currPage - 1) * pageSize + ci)); // 目录使用升序方式, 先构建目录索引
									list.add(ecurr);
								}
							}
						}
					} catch(Exception e) {
						e.printStackTrace();
						exp[0] = e;
					} finally {
						// The countdown sits in finally, so each worker releases the latch exactly
						// once, even after an exception, and await cannot hang on a failed worker.
						latch.countDown();
					}
				}
			});
		}
		// shutdown lets the pool threads exit once their tasks end; it does not interrupt running
		// requests.
		exec.shutdown();
		try {
			latch.await(); // 等待各子线程处理完
		} catch (InterruptedException e) {
			// The interrupt flag is restored before wrapping in BaseException, and the book's
			// catalog is left unchanged.
			e.printStackTrace();
			Thread.currentThread().interrupt();
			throw new BaseException(e);
		}
		// A BadNetworkException is rethrown as-is so callers can handle it as declared; any other
		// exception is wrapped. In both cases the catalog is not replaced.
		if(exp[0] != null) { // 若出现异常则抛出异常
			if (exp[0] instanceof BadNetworkException) {
				throw (BadNetworkException) exp[0];
			} else {
				throw new BaseException(exp[0]);
			}
		}
		
		Collections.sort(list); // 构建好目录后根据索引排序
		BookUtils.buildCatalogRela(list); // 建立章节关联关系
		bookDesc.setCatalogs(list);
	}
	
	/**
	 * A null description is a no-op; otherwise one page is requested with the given order, page
	 * and size, and doConvertCatalog replaces the catalog when chapters come back.
	 */
	@Override
	public void loadBookCatalog(FennelinBookDesc bookDesc, int order, int page, int pageSize) {
		if(bookDesc != null) {
			String resultStr = doCatalogRequest(bookDesc, order, page, pageSize);
			try {
				doConvertCatalog(bookDesc, resultStr);
			} catch(Throwable e) {
				throw sneakyThrow(e);
			}
		}
	}
	
	/**
	 * gid and id are taken from the description, not the JSON, so every entry belongs to that
	 * book.
	 */
	public FennelinBookCatalog makeBookCatalogIns(FennelinBookDesc bookDesc, JSONObject single) {
		return new FennelinBookCatalog(
				JsonUtils.getString(single, "sort"),
                JsonUtils.getString(single, "nid"),
                JsonUtils.getString(single, "chapterName"), // 章节名称
                JsonUtils.getString(single, "chapterUrl"), // 章节URL
                JsonUtils.getString(single, "gsort"),
                bookDesc.getGid(),
                bookDesc.getId());
	}
	
	/**
	 * The index is what Collections.sort orders by in loadBookCatalog.
	 */
	public FennelinBookCatalog makeBookCatalogIns(FennelinBookDesc bookDesc, JSONObject single, int index) {
		FennelinBookCatalog eBookCatalog = makeBookCatalogIns(bookDesc, single);
		eBookCatalog.setIndex(index); // 记录顺序, 用于排序
		return eBookCatalog;
	}
	
	/**
	 * Page 1 or below is sent as 1, and any later page is shifted by one, so a caller's 2 is sent
	 * as 3. For pages above 1, tp carries the recorded page count, or 9999. Status ranks use t on
	 * the status URL; other ranks send sn and rt to the rank URL.
	 */
	@Override
	public List<FennelinSearchResult> rank(FennelinRankType rankType, int p) {
		p = p <= 1 ? 1 : p + 1; // 兼容易搜中跳页
		Integer tp = null;
		String url;
		if(rankType.isStatus()) {
			ParamBuilder builder = new ParamBuilder(false);
			builder.append("p", p);
			builder.append("t", rankType.getRt());
			tp = p > 1 ? getRankTp(rankType) : null; // 1时不传
			builder.append("tp", tp);
			url = Constants.FENNELIN_TA_STATUSRANK + "?" + builder.toString();
		} else {
			ParamBuilder builder = new ParamBuilder(false);
			builder.append("sn", rankType.getSn());
			builder.append("rt", rankType.getRt());
			builder.append("p", p);
			tp = p > 1 ? getRankTp(rankType) : null; // 1时不传
			builder.append("tp", tp);
			url = Constants.FENNELIN_TA_RANK + "?" + builder.toString();
		}
		return doRankSearch(url, rankType);
	}

	/**
	 * Uses search type 1.
	 */
	@Override
	public List<FennelinSearchResult> search(BookType bookType) {
		return search(bookType, 1);
	}

	/**
	 * BaseException is thrown when the type or its keyword is null; f comes from the type's own
	 * search type.
	 */
	@Override
	public List<FennelinSearchResult> search(BookType bookType, int searchType) {
		List<FennelinSearchResult> searchResult = null;
		if(bookType != null && bookType.getFennelinKeyword() != null) {
			ParamBuilder param = new ParamBuilder("q", bookType.getFennelinKeyword());
			param.append("f", bookType.getFennelinSearchType());
			searchResult = _search(param, searchType);
		} else {
			throw new BaseException("Book type can't be null when search by type(fennelin)!");
		}
		return searchResult;
	}

	@Override
	public List<FennelinSearchResult> search(String bookName) {
		return search(bookName, 1);
	}

	/**
	 * Searches by name with f fixed to 0.
	 */
	@Override
	public List<FennelinSearchResult> search(String bookName, int searchType) {
		ParamBuilder param = new ParamBuilder("q", bookName);
		param.append("f", "0");
		return _search(param, searchType);
	}
	
	/**
	 * A pages value of 0, which includes a missing field, leaves the earlier record in place; the
	 * raw value is returned either way.
	 */
	public int setRankTp(FennelinRankType rankType, JSONObject respObj) {
		int pages = JsonUtils.getInt(respObj, "pages");
		if(pages != 0) {
			rankTpMap.put(rankType, pages);
		}
		return pages;
	}

	/**
	 * First re-reads the description page by gid and nid, with no search result attached. If it
	 * parses, BookUtils.checkUpdate compares the last chapter titles: on an update hasUpdated is
	 * set to 1 and the fields are copied, otherwise noUpdateFlag is added. If the page does not
	 * parse, the book name is searched and only the first result with the same gid is compared the
	 * same way; with no such result the book is left untouched.
	 */
	@Override
	public void updateBookDesc(final FennelinBookDesc currBook) {
		if(currBook != null) {
			// 先尝试根据gid和nid更新
			String url = Constants.FENNELIN_TA_DESC + "?" + new ParamBuilder("gid", currBook.getGid()).append("nid", currBook.getNid());
			FennelinBookDesc newBookDesc = convertBookDesc(doRequest(url), null);
			if(newBookDesc != null) {
				if(BookUtils.checkUpdate(currBook.getLastChapterTitle(), newBookDesc.getLastChapterTitle())) {
					currBook.setHasUpdated(1);
					BookUtils.copyUpdatedFields(currBook, newBookDesc);
				} else {
					currBook.addProperty("noUpdateFlag", true);
				}
			} else {// 根据gid和nid未找到时再用关键字搜索一次尝试更新
				List<FennelinSearchResult> searchResults = search(currBook.getBookName());
				for(FennelinSearchResult searchRes : searchResults) {
					if(Objects.equals(currBook.getGid(), searchRes.getGid())) {
						if(BookUtils.checkUpdate(currBook.getLastChapterTitle(), searchRes.getLastChapterTitle())) {
							currBook.setHasUpdated(1);
							BookUtils.copyUpdatedFields(currBook, searchRes);
						} else {
							currBook.addProperty("noUpdateFlag", true);
						}
						break;
					}
				}
			}
		}
	}
	
	// 原样抛出异常, 不做包装
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so the original throwable, checked or not, leaves
		// unchanged. The RuntimeException return type only lets callers write throw
		// sneakyThrow(e), so the compiler treats the call as ending the path.
		throw (T) thrown;
	}
	
}
