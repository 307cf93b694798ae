/*
 * Unchecked exception that AnnotationHelper throws when a class has no Table annotation or no
 * Column annotations it can use.
 */
package com.melneza.sqlite.annotation;

public class AnnotationException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public AnnotationException() {
        super();
    }

    public AnnotationException(String message) {
        super(message);
    }

    public AnnotationException(Throwable cause) {
        super(cause);
    }

}
