/*
 * Carries the page's render result to the view; a missing code reads as 0.
 */
package com.tortatix.activity.models;

/**
 * 客服页面渲染完成的结果，code 为 0 表示成功。
 */
public class ServicePageResult {

    public int code;
    public String message;
}
