/*
 * Annotation kept at runtime for fields and types, carrying a required str_ID string and a type
 * that defaults to "id".
 */
package com.evdavan.sdk.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.TYPE})
public @interface ResourceId {
	String type() default "id";
	String str_ID();
}
