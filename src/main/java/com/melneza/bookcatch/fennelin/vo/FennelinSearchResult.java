package com.melneza.bookcatch.fennelin.vo;

import com.melneza.bookcatch.BookChannel;
import com.melneza.bookcatch.vo.SearchResult;

/**
 * 描述：宜搜网搜索结果. <br>
 */
public class FennelinSearchResult extends SearchResult {

    /**
     * Search hit on Fennelin. Its nid, source and sourceCount feed FennelinBookDesc, which prefers the
     * link nid and builds the source label.
     */
    private static final long  serialVersionUID = 1L;

    /**
     * 更新时间
     */
    private String             intime;

    /**
     * 图书索引
     */
    private String             nid;

    /**
     * 资源网站名字
     */
    private String             source;

    /**
     * 资源网站数量
     */
    private String             sourceCount;

    public FennelinSearchResult() {
        super();
    }

    public FennelinSearchResult(String nid, String bookName, String gid) {
        super();
        this.nid = nid;
        this.bookName = bookName;
        this.gid = gid;
    }

    /**
     * Short form: type, status, intime, nid, source and sourceCount stay null. FennelinBookDesc then
     * gets no source label and no nid fallback from it.
     */
    public FennelinSearchResult(String gid, String img, String bookName, String authorName, String desc){
        super();
        this.desc = desc;
        this.gid = gid;
        this.bookName = bookName;
        this.author = authorName;
        this.imageUrl = img;
    }

    public FennelinSearchResult(String type, String status, String desc, String gid, String intime, String nid,
                             String bookName, String authorName, String img, String source, String sourceCount,
                             String titleNew){
        super();
        this.type = type;
        this.status = status;
        this.desc = desc;
        this.gid = gid;
        this.intime = intime;
        this.nid = nid;
        this.bookName = bookName;
        this.author = authorName;
        this.imageUrl = img;
        this.source = source;
        this.sourceCount = sourceCount;
        // The newest chapter title is stored as the last chapter title of the base class.
        this.lastChapterTitle = titleNew;
    }

    public String getIntime() {
        return intime;
    }

    public String getNid() {
        return nid;
    }

    public String getSource() {
        return source;
    }

    public String getSourceCount() {
        return sourceCount;
    }

    @Override
    protected void setChannel() {
        this.channel = BookChannel.FENNELIN;
    }

    public void setIntime(String intime) {
        this.intime = intime;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSourceCount(String sourceCount) {
        this.sourceCount = sourceCount;
    }
}
