/*
 * Plain holder filled once by SkinLayoutFactory when a view is inflated, then handed to a
 * ViewDeployer every time the skin is applied.
 */
package com.brimemex.support.skin.entity;

/**
 * One skinnable attribute of a view: the attribute name (e.g. "background"), the resource type
 * ("color", "drawable" or "mipmap") and the app resource id it was inflated with.
 */
public class SkinAttribute {

    public String name;
    public String type;
    public int value;

    public SkinAttribute(String name, String type, int value) {
        this.name = name;
        this.type = type;
        this.value = value;
    }
}
