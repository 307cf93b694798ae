/*
 * Checked exception for JSON conversion failures, created empty or wrapping the original cause.
 */
package com.melneza.common.exception;

/**
 * json格式转换错误
 */
public class JsonParseException extends Exception {

    private static final long serialVersionUID = 1L;

    public JsonParseException() {
    }

    public JsonParseException(Throwable e) {
        super(e);
    }
}
