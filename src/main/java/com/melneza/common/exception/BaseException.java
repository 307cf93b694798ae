/*
 * An unchecked exception built from either a message or a cause.
 */
package com.melneza.common.exception;

/**
 * 运行时异常基类
 */
public class BaseException extends RuntimeException {

    public BaseException(String message) {
        super(message);
    }

    public BaseException(Throwable cause) {
        super(cause);
    }
}
