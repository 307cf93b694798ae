package com.melneza.bookcatch.fennelin;

import com.melneza.bookcatch.BookType;
import com.melneza.bookcatch.fennelin.vo.FennelinBookCatalog;
import com.melneza.bookcatch.fennelin.vo.FennelinBookChapter;
import com.melneza.bookcatch.fennelin.vo.FennelinBookDesc;
import com.melneza.bookcatch.fennelin.vo.FennelinBookSource;
import com.melneza.bookcatch.fennelin.vo.FennelinSearchResult;
import com.melneza.bookcatch.fennelin.vo.FennelinSubject;
import com.melneza.common.exception.BadNetworkException;

import java.util.List;

/**
 * Only catchBookSource and the one-argument loadBookCatalog declare the checked
 * BadNetworkException. The single-catalog catchChapter needs a main catalog, while the count
 * overload needs only baseUrl. In the ranged loadBookCatalog, start is inclusive and end
 * exclusive: start 10 with end 30 covers indices 10 to 29, which is 20 entries. fetch sets how
 * many entries are taken per round. That overload stores nothing it fetches, and bookDesc must not
 * be null because it supplies the bookId.
 */
public interface FennelinBookCatcher
{
    /**
     * 根据搜索结果的基本信息获取书籍详细内容
     * 
     * @param searchBook
     * @return 书籍的详细信息
     */
    FennelinBookDesc catchBookDesc(FennelinSearchResult searchBook);

    /**
     * 获取书籍某一章节的来源列表
     * 
     * @param BookDesc
     *            书籍
     * @param BookCatalog
     *            章节目录
     * @return 章节的来源列表
     * @throws BadNetworkException
     */
    List<FennelinBookSource> catchBookSource(FennelinBookDesc BookDesc, FennelinBookCatalog BookCatalog, int chapterType) throws BadNetworkException;

    /**
     * 获取章节内容，其中包括上一章节目录，下一章节目录<br>
     * 根据书籍章节目录来获取<br>
     * 会更新bookCatalog<br>
     * 传入的用于获取章节内容的目录必须为主目录，也就是上一目录为右边第一目录，下一目录为右侧最后一项<br>
     * 
     * @param bookCatalog
     *            需要获取内容的章节
     * @return 获取到的章节内容
     */
    FennelinBookChapter catchChapter(FennelinBookCatalog bookCatalog);

    /**
     * 一次性获取该目录起count数量的章节,并更新<br>
     * 
     * @param bookCatalog
     *            需要获取内容的章节(baseUrl应该有，其他可以不设置)
     * @param count
     *            要获取的数量
     * @return 获取到的章节内容（也就是更新的书籍章节）
     */
    List<FennelinBookChapter> catchChapter(FennelinBookCatalog bookCatalog, int count);

    /**
     * @param startPageIndex
     *            开始页，也就是从哪一页抓取
     * @return 主题列表
     */
    List<FennelinSubject> catchSubject(int startPageIndex);

    /**
     * @param subject
     * @return 获取主题下的所有书籍
     */
    List<FennelinSearchResult> catchSubjectBooks(FennelinSubject subject);

    /**
     * 根据搜索结果的基本信息获取书籍详细内容,此方法抓取的结果与方法{@link #catchBookDesc(FennelinSearchResult)}
     * 并不相同 <br>
     * 此方法是直接把bookDesc与catalog进行更新,通过参数bookDesc控制更新
     * 
     * @param bookDesc
     * @throws BadNetworkException
     */
    void loadBookCatalog(FennelinBookDesc bookDesc) throws BadNetworkException;

    /**
     * 通过这种加载方式不会存储所抓取的目录。 因此BookDesc不应该为空,因为要通过BookDesc获取BookId<br>
     * catalogId默认会使用数据库的索引<br>
     * 
     * @param bookDesc
     *            保存是书籍所对应的目录subList,subList不允许为空
     * @param start
     *            开始位置,包括此位置
     * @param end
     *            结束位置,不包括此位置
     * @param fetch
     *            每次抓取数量(在抓取过程中,可能存在异常)
     */
    void loadBookCatalog(FennelinBookDesc bookDesc, int start, int end, int fetch);

    /**
     * @param rankType
     *            排行榜类型
     * @return 搜索结果
     */
    List<FennelinSearchResult> rank(FennelinRankType rankType, int start);

    /**
     * @param keyWord
     *            关键字搜索
     * @return 搜索结果
     */
    List<FennelinSearchResult> search(String keyWord);

    /**
     * @param type
     *            类别
     * @return 搜索结果
     */
    List<FennelinSearchResult> search(BookType type);

    /**
     * 搜索书籍
     * 
     * @param keyWord
     *            关键字搜索
     * @param startPageIndex
     *            开始页，也就是从哪一页抓取
     * @return 搜索结果
     */
    List<FennelinSearchResult> search(String keyWord, int startPageIndex);

    /**
     * 搜索书籍
     * 
     * @param type
     *            类别
     * @param startPageIndex
     *            开始页，也就是从哪一页抓取
     * @return 搜索结果
     */
    List<FennelinSearchResult> search(BookType type, int startPageIndex);

    /**
     * 更新书籍信息为最新的
     * 
     * @param bookDesc
     *            书籍信息
     */
    void updateBookDesc(FennelinBookDesc bookDesc);

}
