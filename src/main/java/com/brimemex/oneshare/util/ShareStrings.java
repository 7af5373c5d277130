/*
 * Central table of share error codes and their messages. The numbers are grouped by range: 1xxx
 * general, 2xxx image, 3xxx content, and 4xxx WeChat and QQ. The 200xx values reuse Douyin's
 * subErrorCode numbers unchanged, so a code can be forwarded without translation. Keep each code
 * unique across groups, because callers receive only the number and the text.
 */
package com.brimemex.oneshare.util;

/**
 * 分享失败时回调给游戏的错误码和错误信息，成对使用
 */
public class ShareStrings {

    // 通用
    public static final int SHARE_FAILED_CODE = 1001;
    /**
     * WeiboShareHandler also pairs SHARE_FAILED_CODE with Weibo's own error code and text instead
     * of this message, and uses it when the Weibo SDK fails to register.
     */
    public static final String SHARE_FAILED_MSG = "分享失败";

    public static final int SHARE_EXCEPTION_CODE = 1002;
    /**
     * Paired with exceptions thrown while a share message is handed to a platform SDK, as in
     * WeiboShareHandler.sendMessage.
     */
    public static final String SHARE_EXCEPTION_MSG = "分享异常";

    public static final int NO_SHARE_ACTION_CODE = 1003;
    public static final String NO_SHARE_ACTION_MSG = "没有要分享的内容";

    public static final int PLATFORM_NOT_SUPPORTED_CODE = 1004;
    public static final String PLATFORM_NOT_SUPPORTED_MSG = "不支持的分享平台";

    public static final int PLATFORM_UNSUPPORTED_CODE = 1005;
    /**
     * Separate from PLATFORM_NOT_SUPPORTED_CODE: this one is only for a platform that cannot share
     * to WeChat.
     */
    public static final String PLATFORM_UNSUPPORTED_MSG = "该平台不能分享到微信";

    public static final int TYPE_UNSUPPORTED_CODE = 1006;
    public static final String TYPE_UNSUPPORTED_MSG = "不支持的分享类型";

    public static final int APP_ID_MISSING_CODE = 1007;
    /**
     * WeiboShareHandler.initialize reports this when Weibo_AppKey is absent or empty.
     */
    public static final String APP_ID_MISSING_MSG = "未配置分享平台的appId";

    public static final int APP_NOT_INSTALLED_CODE = 1008;
    /**
     * Used for Weibo not being installed; WeChat and QQ have their own 400x codes.
     */
    public static final String APP_NOT_INSTALLED_MSG = "未安装分享平台的应用";

    public static final int EMPTY_TEXT_CODE = 1009;
    /**
     * The only message constant that ends in _MESSAGE rather than _MSG.
     */
    public static final String EMPTY_TEXT_MESSAGE = "分享的文字为空";

    public static final int EMPTY_ERROR_CODE = 1010;
    /**
     * Sent when a platform reports an error without any detail, such as a null UiError from Weibo.
     */
    public static final String EMPTY_ERROR_MSG = "分享失败，没有错误信息";

    public static final int COMMON_ERROR_CODE = 1011;
    public static final String COMMON_ERROR_MSG = "分享出错";

    public static final int INSTALL_PROMPT_CODE = 1012;
    public static final String INSTALL_PROMPT_MSG = "不支持分享应用";

    // 图片
    public static final int IMAGE_NOT_FOUND_CODE = 2001;
    /**
     * WeiboShareHandler sends this when none of the web path, the bitmap or a readable local path
     * is available.
     */
    public static final String IMAGE_NOT_FOUND_MSG = "图片不存在";

    public static final int IMAGE_TOO_LARGE_CODE = 2002;
    public static final String IMAGE_TOO_LARGE_MSG = "图片过大";

    public static final int IMAGE_READ_FAILED_CODE = 2003;
    public static final String IMAGE_READ_FAILED_MSG = "读取图片失败";

    public static final int IMAGE_UNREADABLE_CODE = 2004;
    public static final String IMAGE_UNREADABLE_MSG = "图片不可读";

    public static final int IMAGE_DOWNLOAD_FAILED_CODE = 2005;
    /**
     * Paired with the download exception in WeiboShareHandler's image path.
     */
    public static final String IMAGE_DOWNLOAD_FAILED_MSG = "图片下载失败";

    public static final int IMAGE_DOWNLOAD_ERROR_CODE = 2006;
    public static final String IMAGE_DOWNLOAD_ERROR_MSG = "图片下载出错";

    public static final int IMAGE_SHARE_ERROR_CODE = 2007;
    public static final String IMAGE_SHARE_ERROR_MSG = "图片分享出错";

    public static final int LOCAL_IMAGE_ERROR_CODE = 2008;
    public static final String LOCAL_IMAGE_ERROR_MSG = "本地图片分享出错";

    public static final int BITMAP_ENCODE_FAILED_CODE = 2009;
    public static final String BITMAP_ENCODE_FAILED_MSG = "图片编码失败";

    public static final int FILE_PROVIDER_ERROR_CODE = 2010;
    public static final String FILE_PROVIDER_ERROR_MSG = "文件共享失败";

    // 内容
    public static final int TITLE_EMPTY_CODE = 3001;
    public static final String TITLE_EMPTY_MSG = "标题和描述都为空";

    public static final int WEB_URL_EMPTY_CODE = 3002;
    /**
     * Reported for a Weibo link share whose URL is empty.
     */
    public static final String WEB_URL_EMPTY_MSG = "链接为空";

    public static final int VIDEO_URL_EMPTY_CODE = 3003;
    public static final String VIDEO_URL_EMPTY_MSG = "视频链接为空";

    // 微信、QQ
    public static final int WX_NOT_INSTALLED_CODE = 4001;
    public static final String WX_NOT_INSTALLED_MSG = "未安装微信";

    public static final int QQ_NOT_INSTALLED_CODE = 4002;
    public static final String QQ_NOT_INSTALLED_MSG = "未安装QQ";

    /**
     * QQ返回的错误，信息为QQ的错误码和错误信息
     */
    public static final int QQ_ERROR_CODE = 4003;

    // 抖音返回的subErrorCode，错误码即subErrorCode
    public static final int SUB_ERROR_20002_CODE = 20002;
    /**
     * For every Douyin entry the code equals the subErrorCode, and the message repeats the same
     * number in parentheses.
     */
    public static final String SUB_ERROR_20002_MSG = "抖音分享失败(20002)";

    public static final int SUB_ERROR_20003_CODE = 20003;
    public static final String SUB_ERROR_20003_MSG = "抖音分享失败(20003)";

    public static final int SUB_ERROR_20006_CODE = 20006;
    public static final String SUB_ERROR_20006_MSG = "抖音分享失败(20006)";

    public static final int SUB_ERROR_20007_CODE = 20007;
    public static final String SUB_ERROR_20007_MSG = "抖音分享失败(20007)";

    public static final int SUB_ERROR_20010_CODE = 20010;
    public static final String SUB_ERROR_20010_MSG = "抖音分享失败(20010)";

    public static final int SUB_ERROR_20012_CODE = 20012;
    public static final String SUB_ERROR_20012_MSG = "抖音分享失败(20012)";

    public static final int SUB_ERROR_20017_CODE = 20017;
    public static final String SUB_ERROR_20017_MSG = "抖音分享失败(20017)";
}
