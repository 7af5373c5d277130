/*
 * Names the resource that ViewInjector2 binds a field to. All members default to empty, so a bare
 * @InjectView binds an id named after the field.
 */
package com.evdavan.sdk.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept at runtime for ViewInjector2. The resource name is taken from the first non-empty of value,
 * name, id and resName, and from the field's own name when all are empty; the type from type or
 * resType, "id" when both are empty.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectView {
    String value() default "";

    String name() default "";

    String id() default "";

    String resName() default "";

    String type() default "";

    String resType() default "";
}
