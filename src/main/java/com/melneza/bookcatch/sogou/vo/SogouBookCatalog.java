/*
 * Holds one table-of-contents entry from the SOGOU channel: the shared catalog fields plus two
 * source-specific strings, cmd and md, whose getters are tagged as columns CMD and MD.
 */
package com.melneza.bookcatch.sogou.vo;

import com.melneza.bookcatch.BookChannel;
import com.melneza.bookcatch.vo.BookCatalog;
import com.melneza.sqlite.annotation.Column;

public class SogouBookCatalog extends BookCatalog {

    private static final long serialVersionUID = 1L;

    private String cmd;

    private String md;

    public SogouBookCatalog() {
        super();
    }

    /**
     * generateId() runs only after all five fields are set, so it can depend on any of them; index
     * and the offline flags keep their inherited defaults.
     */
    public SogouBookCatalog(String title, String url, String cmd, String bookId, String md) {
        this.title = title;
        this.url = url;
        this.cmd = cmd;
        this.bookId = bookId;
        this.md = md;
        generateId();
    }

    /**
     * @return the cmd
     */
    @Column("CMD")
    public String getCmd() {
        return cmd;
    }

    @Column("MD")
    public String getMd() {
        return md;
    }

    @Override
    protected void setChannel() {
        channel = BookChannel.SOGOU;
    }

    /**
     * @param cmd
     *            the cmd to set
     */
    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setMd(String md) {
        this.md = md;
    }

}
