/*
 * Plain holder for one Fennelin topic: its subid, name, description, image URL and date, all
 * strings. The five-argument constructor stores them as given, with no checks. The no-arg form
 * leaves them null for the setters, and toString prints all five. The class extends BaseVO and
 * also declares Serializable itself.
 */
package com.melneza.bookcatch.fennelin.vo;

import com.melneza.bookcatch.vo.BaseVO;

import java.io.Serializable;

/**
 * 宜搜网专题
 */
public class FennelinSubject extends BaseVO implements Serializable {
    /**
     * Fennelin topic. It sets no channel, unlike the book value types. date is held as text exactly
     * as given.
     */
    private static final long serialVersionUID = 1L;
    private String subid;
    private String date;
    private String subName;
    private String desc;
    private String imageUrl;

    /**
     * Every field starts null until a setter fills it.
     */
    public FennelinSubject() {}

    public FennelinSubject(String subid, String date, String subName, String desc, String imageUrl){
        this.subid = subid;
        this.date = date;
        this.subName = subName;
        this.desc = desc;
        this.imageUrl = imageUrl;
    }

    public String getDate() {
        return date;
    }

    public String getDesc() {
        return desc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSubName() {
        return subName;
    }

    public String getSubid() {
        return subid;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public void setSubid(String subid) {
        this.subid = subid;
    }

    @Override
    public String toString() {
        // String concatenation prints any unset field as the text "null" instead of throwing.
        return "FennelinSubject [subid=" + subid + ", date=" + date + ", subName=" + subName + ", desc="
               + desc + ", imageUrl=" + imageUrl + "]";
    }
}
