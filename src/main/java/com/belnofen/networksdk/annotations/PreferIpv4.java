/*
 * Runtime-retained annotation on a service interface that says whether IPv4 addresses should be
 * preferred.
 */
package com.belnofen.networksdk.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 是否优先使用IPv4，标注在服务接口上
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PreferIpv4 {
    boolean value();
}
