/*
 * Unchecked exception for a failed network call, always carrying the fixed default message and
 * optionally wrapping the underlying cause.
 */
package com.melneza.common.exception;

/**
 * 网络不可用异常
 */
public class BadNetworkException extends RuntimeException {

    private final static String DEFAULT_MSG = "网络不给力";
    private static final long serialVersionUID = 1L;

    public BadNetworkException() {
        super(DEFAULT_MSG);
    }

    /**
     * @param e 实际的异常原因
     */
    public BadNetworkException(Throwable e) {
        super(DEFAULT_MSG, e);
    }
}
