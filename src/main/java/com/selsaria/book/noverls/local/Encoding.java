package com.selsaria.book.noverls.local;

/**
 * The encodings TextEncodingDetector tells apart in a local TXT file, with their charset names.
 */
public enum Encoding {
    GBK("GBK"), BIG5("Big5"), UTF8("UTF-8"), UTF16LE("UTF-16LE"), UTF16BE("UTF-16BE");

    final String charset;

    Encoding(String charset) {
        this.charset = charset;
    }
}
