/*
 * Runtime-retained annotation on a service interface that gives its DNS lookup timeout, in
 * milliseconds.
 */
package com.belnofen.networksdk.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * dns解析的超时时间(毫秒)，标注在服务接口上
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DNSTimeout {
    int value();
}
