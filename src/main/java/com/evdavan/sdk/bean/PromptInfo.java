/*
 * Plain holder of a prompt's title, content and code in public fields, with no JSON mapping.
 */
package com.evdavan.sdk.bean;

public class PromptInfo {
    public String content;
    public int code;
    public String title;
}
