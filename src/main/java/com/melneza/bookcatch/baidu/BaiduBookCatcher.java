package com.melneza.bookcatch.baidu;

import com.melneza.bookcatch.BookType;
import com.melneza.bookcatch.baidu.vo.BaiduBookCatalog;
import com.melneza.bookcatch.baidu.vo.BaiduBookChapter;
import com.melneza.bookcatch.baidu.vo.BaiduBookDesc;
import com.melneza.bookcatch.baidu.vo.BaiduBookSource;
import com.melneza.bookcatch.baidu.vo.BaiduSearchResult;

import java.util.List;

/**
 * 百度小说抓取
 */
public interface BaiduBookCatcher {

    /**
     * 综合搜索
     * 
     * @param keyword
     *          关键字
     * @return
     *          书籍列表
     */
    public List<BaiduSearchResult> search(String keyword);

    /**
     * 综合搜索
     * 
     * @param keyword
     *          关键字
     * @param page
     *          页码
     * @return
     *          书籍列表
     */
    public List<BaiduSearchResult> search(String keyword, int page);

    /**
     * 根据分类搜索
     * 
     * @param type
     *          书籍类别
     * @return
     *          书籍列表
     */
    public List<BaiduSearchResult> search(BookType type);

    /**
     * 根据分类搜索
     * 
     * @param type
     *          书籍类别
     * @param page
     *          页码
     * @return
     *          书籍列表
     */
    public List<BaiduSearchResult> search(BookType type, int page);

    /**
     * 推荐书籍
     * 
     * @param page
     *          页码
     * @return
     *          书籍列表
     */
    public List<BaiduSearchResult> recommend(int page);

    /**
     * 畅销书籍列表
     * 
     * @param page
     *          页码
     * @return
     *          书籍列表
     */
    public List<BaiduSearchResult> rank(int page);

    /**
     * 查询书籍信息和详细章节
     * 
     * @param book
     *          书籍
     * @return
     *          兼容书籍信息
     */
    public BaiduBookDesc catchBookDesc(BaiduSearchResult book);

    /**
     * 查询书籍信息
     * 
     * @param book
     *          书籍
     * @param includeCatalog
     *          是否加载目录
     * @return
     *          书籍信息
     */
    public BaiduBookDesc catchBookDesc(BaiduSearchResult book, boolean includeCatalog);

    /**
     * 查询书籍目录信息
     * 
     * @param desc
     *          兼容的书籍信息
     */
    public void loadBookCatalog(BaiduBookDesc desc);

    /**
     * 抓取章节的可选来源
     * 
     * @param desc
     *          兼容的书籍信息
     * @param catalog
     *          兼容章节
     * @return 章节的来源列表
     */
    public List<BaiduBookSource> catchBookSource(BaiduBookDesc desc, BaiduBookCatalog catalog);

    /**
     * 抓取兼容章节内容(可能包含其他章节)
     * 
     * @param catalog
     *          兼容章节
     * @return
     *          兼容章节
     */
    public BaiduBookChapter catchChapter(BaiduBookCatalog catalog);

    /**
     * 更新书籍信息
     * 
     * @param desc
     *          兼容的书籍信息
     */
    public void updateBookDesc(BaiduBookDesc desc);
}
