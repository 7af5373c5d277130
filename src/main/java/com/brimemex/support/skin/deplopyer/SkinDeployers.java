package com.brimemex.support.skin.deplopyer;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import com.brimemex.support.skin.entity.SkinAttribute;

/**
 * A container which stores name of all attributes and their corresponding {@link ViewDeployer}
 */

public class SkinDeployers {

    //属性名 如果属性出现问题,请先修改属性名定义，请保证 attr 命名与标签对齐
    public static final String ATTR_BACKGROUND = "background";
    public static final String ATTR_SRC = "src";
    public static final String ATTR_TEXT_COLOR = "textColor";
    public static final String ATTR_TEXT_COLOR_HINT = "textColorHint";
    public static final String ATTR_DRAWABLE_START = "drawableStart";
    public static final String ATTR_LIST_SELECTOR = "listSelector";
    public static final String ATTR_DIVIDER = "divider";
    public static final String ATTR_STATUS_BAR_COLOR = "statusBarColor";
    public static final String ATTR_INDETERMINATE_DRAWABLE = "indeterminateDrawable";
    public static final String ATTR_PROGRESS_DRAWABLE = "progressDrawable";
    //other attribute deployers can be added through register

    private static Map<String, ViewDeployer> deployers = new HashMap<>();

    /**
     * 注册相关属性的 ViewDeployer 处理器
     *
     * @param attrName 属性名, 即关联的属性标签名
     * @param viewDeployer 相应的 ViewDeployer 处理器
     */
    public static void register(String attrName, ViewDeployer viewDeployer) {
        //a simple validation
        if (TextUtils.isEmpty(attrName) || viewDeployer == null) return;
        // A name can be bound once; re-registering it, including any of the built-in names below,
        // throws IllegalArgumentException.
        if (deployers.containsKey(attrName)) {
            throw new IllegalArgumentException("The attrName has been registed, please rename it");
        }

        deployers.put(attrName, viewDeployer);
    }

    /**
     * @param attr 皮肤配置信息
     * @return 返回相应的 ViewDeployer 处理器
     */
    public static ViewDeployer getDeployer(SkinAttribute attr) {
        // A null attribute yields null rather than throwing.
        if (attr == null) return null;

        return getDeployer(attr.name);
    }

    /**
     * @param attrName 属性名, 即关联的属性标签名
     * @return 返回相应的 ViewDeployer 处理器
     */
    public static ViewDeployer getDeployer(String attrName) {
        // Null or empty names yield null.
        if (TextUtils.isEmpty(attrName)) return null;

        return deployers.get(attrName);
    }

    /**
     * Help you to ensure whether this attrName has related deployer.
     */
    public static boolean hasDeployer(String attrName) {
        return getDeployer(attrName) != null;
    }

    /**
     * Help you to ensure whether this attr has related deployer.
     */
    public static boolean hasDeployer(SkinAttribute attr) {
        return getDeployer(attr) != null;
    }

    static {
        // Built-in deployers load when the class initializes, so any custom register call comes
        // after them and must use names not listed here.
        register(ATTR_BACKGROUND, new BackgroundDeployer());
        register(ATTR_SRC, new ImageViewDeployer());
        register(ATTR_TEXT_COLOR, new TextColorDeployer());
        register(ATTR_TEXT_COLOR_HINT, new TextHintColorDeployer());
        register(ATTR_DRAWABLE_START, new DrawableStartDeployer());
        register(ATTR_LIST_SELECTOR, new ListSelectorDeployer());
        register(ATTR_DIVIDER, new ListDividerDeployer());
        register(ATTR_STATUS_BAR_COLOR, new StatusBarDeployer());
        register(ATTR_INDETERMINATE_DRAWABLE, new IndeterminateDrawableDeployer());
        register(ATTR_PROGRESS_DRAWABLE, new ProgressDrawableDeployer());
    }
}
