/*
 * Unchecked exception that wraps either a plain message or a cause; getMessage simply defers to
 * RuntimeException.
 */
package com.melneza.common.exception;

/**
 * 包装异常
 */
public class CatchException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public CatchException(String message) {
        super(message);
    }

    public CatchException(Throwable e) {
        super(e);
    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }
}
