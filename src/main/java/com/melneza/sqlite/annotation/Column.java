/*
 * Runtime marker for getter methods that gives the column name; when the value is empty,
 * AnnotationHelper builds the name from the method name instead.
 */
package com.melneza.sqlite.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Inherited
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    String value() default "";
}
