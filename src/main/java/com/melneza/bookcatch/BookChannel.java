/*
 * Lists the sources a book can come from, each with a short display label and a one-letter code.
 */
package com.melneza.bookcatch;

public enum BookChannel {
    FENNELIN("宜搜", 'E'),
    BAIDU("百度", 'B'),
    MIXED("混合", 'M'),
    SOGOU("搜狗", 'S'),
    LOCAL("本地", 'L');
    
    private char code;
    private String label;

    private BookChannel(String string2, char c) {
        this.label = string2;
        this.code = c;
    }

    public char getCode() {
        return this.code;
    }

    public String getLabel() {
        return this.label;
    }
}
