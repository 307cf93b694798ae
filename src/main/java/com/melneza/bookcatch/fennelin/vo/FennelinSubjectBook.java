/*
 * Plain serializable holder for a book shown under a Fennelin topic: gid, cover image URL, name,
 * author and description, all strings. The five-argument constructor stores them as given, with no
 * checks. The no-arg form leaves them null for the setters, and toString lists every field.
 */
package com.melneza.bookcatch.fennelin.vo;

import java.io.Serializable;

/**
 * 宜搜网专题下的书
 */
public class FennelinSubjectBook implements Serializable {
    /**
     * Book listed under an Fennelin topic. It has no base class, so it carries no id and no channel.
     * gid is the only field linking it to a book.
     */
    private static final long serialVersionUID = 1L;
    private String gid;
    private String imageUrl;
    private String bookName;
    private String author;
    private String desc;

    public FennelinSubjectBook() {}

    /**
     * The argument order is gid, imageUrl, bookName, author, desc. All five are Strings, so a
     * swapped pair still compiles.
     */
    public FennelinSubjectBook(String gid, String imageUrl, String bookName, String author, String desc){
        this.gid = gid;
        this.imageUrl = imageUrl;
        this.bookName = bookName;
        this.author = author;
        this.desc = desc;
    }

    public String getAuthor() {
        return author;
    }

    public String getBookName() {
        return bookName;
    }

    public String getDesc() {
        return desc;
    }

    public String getGid() {
        return gid;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public String toString() {
        // Fields that were never set appear as "null" in the text.
        return "FennelinSubjectBook [gid=" + gid + ", imageUrl=" + imageUrl + ", bookName=" + bookName
               + ", author=" + author + ", desc=" + desc + "]";
    }
}
