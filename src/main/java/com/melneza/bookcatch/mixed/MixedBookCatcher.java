package com.melneza.bookcatch.mixed;

import com.melneza.bookcatch.BookType;
import com.melneza.bookcatch.mixed.vo.MixedBookCatalog;
import com.melneza.bookcatch.mixed.vo.MixedBookChapter;
import com.melneza.bookcatch.mixed.vo.MixedBookDesc;
import com.melneza.bookcatch.mixed.vo.MixedBookSource;
import com.melneza.bookcatch.mixed.vo.MixedSearchResult;
import com.melneza.common.exception.BadNetworkException;

import java.util.List;

/**
 * Fetch contract for the mixed channel: search, ranking, description, catalog, chapter and source
 * switching. Only some methods declare BadNetworkException.
 */
public interface MixedBookCatcher {
	
	/**
	 * Fetches the full description for one search result, keyed by its gid.
	 */
	MixedBookDesc catchBookDesc(MixedSearchResult result);
	
	/**
	 * 获取可更换的书籍来源
	 * @param desc
	 * @return
	 */
	List<MixedBookSource> catchBookSource(MixedBookDesc desc) throws BadNetworkException;
	
	/**
	 * 搜索章节内容
	 * @param catalog
	 * @return
	 */
	MixedBookChapter catchChapter(MixedBookCatalog catalog);

	/**
	 * 构造书籍目录
	 * @param desc
	 */
	void loadBookCatalog(MixedBookDesc desc) throws BadNetworkException;
	
	/**
	 * 排行榜
	 * @param rankType
	 * @return
	 */
	List<MixedSearchResult> rank(MixedRankType rankType);
	
	/**
	 * 标签搜索
	 * @param booktype
	 * @param num
	 * @return
	 */
	List<MixedSearchResult> search(BookType booktype, int num);
	
	/**
	 * 书籍搜索
	 * @param query
	 * @return
	 */
	List<MixedSearchResult> search(String query) throws BadNetworkException;
	
	/**
	 * 搜索图书
	 * @param query
	 * @return
	 */
	List<MixedSearchResult> search32(String query);
	
	/**
	 * 检测是否更新
	 * @param entitys
	 */
	void updateBookDesc(List<MixedBookDesc> entitys) throws BadNetworkException;
}
