/*
 * Turns a forum thread and its replies into one HTML page by filling three HTML templates from the
 * app's assets, using String.format and placeholder replacement. The package-private constructor
 * loads the templates into static fields, and the static build and buildCommentList methods read
 * those fields, so an instance must have been created before either is called. build renders the
 * owner's post into the base template and each reply list into the comment template, then splices
 * all of them into the page template. buildCommentList renders a further batch of replies by
 * itself.
 */
package com.evdavan.sdk.ui.forum;

import android.content.Context;
import android.text.TextUtils;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.BindInfo;
import com.evdavan.sdk.bean.Theme;
import com.evdavan.sdk.bean.ThemeDetail;
import com.evdavan.sdk.util.Base64Encoder;
import com.evdavan.sdk.util.DisplayUtil;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public final class ThemeHtmlBuilder {

    private static String baseFormat;
    private static String themeTemplate;
    private static String commentFormat;
    /**
     * Shared by formatTime; it uses the default locale and time zone.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private Theme theme;
    private CorePlatform platform;
    private Context context;

    ThemeHtmlBuilder(Context context, Theme theme, CorePlatform platform) {
        this.context = context;
        this.theme = theme;
        this.platform = platform;

        // Each template is loaded only while its field is empty, so later instances reuse it;
        // after an IOException the field stays unset and the next construction tries again.
        if (TextUtils.isEmpty(baseFormat)) {
            InputStream inputStream = null;
            try {
                inputStream = this.context.getAssets().open("forum/lib_theme_base_format.html");
                // readFully fills exactly the buffer's length or throws EOFException, which the
                // IOException catch handles.
                byte[] buffer = new byte[inputStream.available()];
                new DataInputStream(inputStream).readFully(buffer);
                baseFormat = Base64Encoder.newString(buffer, "UTF-8");
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        if (TextUtils.isEmpty(commentFormat)) {
            InputStream inputStream = null;
            try {
                inputStream = this.context.getAssets().open("forum/lib_commentFormat.html");
                byte[] buffer = new byte[inputStream.available()];
                new DataInputStream(inputStream).readFully(buffer);
                commentFormat = Base64Encoder.newString(buffer, "UTF-8");
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        if (TextUtils.isEmpty(themeTemplate)) {
            InputStream inputStream = null;
            try {
                inputStream = this.context.getAssets().open("forum/lib_themeFormat.html");
                byte[] buffer = new byte[inputStream.available()];
                new DataInputStream(inputStream).readFully(buffer);
                themeTemplate = Base64Encoder.newString(buffer, "UTF-8");
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Returns null for a null list and an empty string for an empty one, since encodeLinks maps
     * empty input to an empty string. startIndex offsets the row index: with startIndex 10, the
     * first comment gets index 10.
     */
    public static String buildCommentList(List<BindInfo> comments, int startIndex) {
        StringBuilder html = new StringBuilder();
        if (comments == null) {
            return null;
        }

        for (int i = 0; i < comments.size(); i++) {
            String formatComment;
            BindInfo commentData = comments.get(i);
            if (commentData.isPinned()) {
                // The arguments must follow commentFormat's order: post id, author id, avatar,
                // escaped name, escaped title, a hiding style when there is no title, a hiding
                // style when there is no quote, escaped quote, raw content, time, index, 3, liked
                // class, index, 3, like count. Content is not escaped, so it is inserted as
                // markup.
                formatComment = String.format(commentFormat, commentData.getPostId(), commentData.getAuthorId(), commentData.getAvatarUrl(), escapeHtml(commentData.getAuthorName()), escapeHtml(commentData.getAuthorTitle()),
                        DisplayUtil.isEmpty(commentData.getAuthorTitle()) ? "style=\"display:none;\"" : "",
                        DisplayUtil.isEmpty(commentData.getQuoteText()) ? "style=\"display:none;\"" : "", escapeHtml(commentData.getQuoteText()), commentData.getContent(), formatTime(commentData.getPostTime()),
                        (startIndex + i), 3, commentData.isLiked() ? "clicked" : "", (startIndex + i), 3, commentData.getLikeCount());
            } else {
                formatComment = String.format(commentFormat, commentData.getPostId(), commentData.getAuthorId(), commentData.getAvatarUrl(), escapeHtml(commentData.getAuthorName()), escapeHtml(commentData.getAuthorTitle()),
                        DisplayUtil.isEmpty(commentData.getAuthorTitle()) ? "style=\"display:none;\"" : "",
                        DisplayUtil.isEmpty(commentData.getQuoteText()) ? "style=\"display:none;\"" : "", escapeHtml(commentData.getQuoteText()), commentData.getContent(), formatTime(commentData.getPostTime()),
                        (startIndex + i), 3, commentData.isLiked() ? "clicked" : "", (startIndex + i), 3, commentData.getLikeCount());
            }
            html.append(formatComment);
        }

        return encodeLinks(html.toString());
    }

    private static String encodeLinks(String data) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        try {
            return data.replaceAll("=http://", URLEncoder.encode("=http://", "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // If the encoding is rejected, the input is returned unchanged.
            return data;
        }
    }

    /**
     * getOwnerTheme must return a post whose getThreadType is set, since both are dereferenced
     * without checks.
     */
    public static String build(ThemeDetail themeDetail) {
        List<BindInfo> comments = themeDetail.getPostList();
        List<BindInfo> wonderfulComments = themeDetail.getPostWonderful();

        String normalCommentListHtml = null;
        if (comments != null && !comments.isEmpty()) {
            normalCommentListHtml = buildWonderfulComments(comments, false);
        }

        String wonderfulCommentListHtml = null;
        if (wonderfulComments != null && !wonderfulComments.isEmpty()) {
            String wonderfulComment = buildWonderfulComments(wonderfulComments, true);
            // Wraps the wonderful list in a titled block whose heading shows the list size through
            // %d.
            wonderfulCommentListHtml = String.format("<div class=\"topreplay replies\">"
                    + "<div class=\"replayparttitle\"><span>精彩评论（%d）</span></div>"
                    + "<ul class=\"replylistcon\">"
                    + "%s"
                    + "</ul>" + "</div>", wonderfulComments.size(), wonderfulComment);
        }

        BindInfo themeData = themeDetail.getOwnerTheme();

        BindInfo.ThreadType threadType = themeData.getThreadType();
        // Adds up to four icons in a fixed order, icon1 to icon4, one for each flag that is set.
        StringBuilder themeTypes = new StringBuilder("");
        if (threadType.isDisplayOrder()) {
            themeTypes.append("<em class=\"icon icon1\"></em>");
        }
        if (threadType.isHeats()) {
            themeTypes.append("<em class=\"icon icon2\"></em>");
        }
        if (threadType.isDigest()) {
            themeTypes.append("<em class=\"icon icon3\"></em>");
        }
        if (threadType.isClosed()) {
            themeTypes.append("<em class=\"icon icon4\"></em>");
        }
        // The thirteen arguments must match baseFormat's order; the two 1 values fill fixed slots
        // next to the like count.
        String themeHtml = String.format(baseFormat, themeData.getAuthorId(), themeData.getAvatarUrl(), escapeHtml(themeData.getAuthorName()), escapeHtml(themeData.getAuthorTitle()), formatTime(themeData.getPostTime()), themeTypes.toString(),
                escapeHtml(themeData.getSubject()), themeData.getContent(), themeData.getViewCount(), themeData.getReplyCount(), 1, themeData.getLikeCount(), 1);
        // String.replace swaps every literal occurrence of the placeholder, with no regex
        // handling.
        String forumHtml = themeTemplate.replace("[WMDiscuzThemeBaseComment]", themeHtml);

        if (comments != null && !comments.isEmpty()) {
            // The shown count comes from ThemeDetail's reply count rather than the list size; an
            // empty list gives no rows and a count of 0.
            forumHtml = forumHtml.replace("[WMDiscuzThemeNormalComments]", normalCommentListHtml).replace("[WMDiscuzThemeNormalCommentsCount]",
                    "" + themeDetail.getReplyCount());
        } else {
            forumHtml = forumHtml.replace("[WMDiscuzThemeNormalComments]", "").replace("[WMDiscuzThemeNormalCommentsCount]", "0");
        }

        if (wonderfulComments != null && !wonderfulComments.isEmpty()) {
            forumHtml = forumHtml.replace("[WMDiscuzThemeWonderfulComments]", wonderfulCommentListHtml);
        } else {
            forumHtml = forumHtml.replace("[WMDiscuzThemeWonderfulComments]", "");
        }
        return forumHtml;
    }

    private static String buildWonderfulComments(List<BindInfo> comments, boolean isWonderful) {
        StringBuilder wonderfulCommentListHtmlBuilder = new StringBuilder();
        if (comments != null && !comments.isEmpty()) {
            // The row index restarts at 0 for each list. The number passed after it is 2 for
            // wonderful comments and 3 for normal ones.
            int replyWonderfulCommentCount = (isWonderful ? 2 : 3); // 非精彩评论用3占位
            for (int i = 0; i < comments.size(); i++) {
                BindInfo wonderfulCommentData = comments.get(i);
                String wonderfulComment = String.format(commentFormat, wonderfulCommentData.getPostId(), wonderfulCommentData.getAuthorId(), wonderfulCommentData.getAvatarUrl(),
                        escapeHtml(wonderfulCommentData.getAuthorName()), escapeHtml(wonderfulCommentData.getAuthorTitle()), DisplayUtil.isEmpty(wonderfulCommentData.getAuthorTitle()) ? "style=\"display:none;\"" : "",
                        DisplayUtil.isEmpty(wonderfulCommentData.getQuoteText()) ? "style=\"display:none;\"" : "", escapeHtml(wonderfulCommentData.getQuoteText()), wonderfulCommentData.getContent(),
                        formatTime(wonderfulCommentData.getPostTime()), i, replyWonderfulCommentCount, wonderfulCommentData.isLiked() ? "clicked" : "", i,
                        replyWonderfulCommentCount, wonderfulCommentData.getLikeCount());
                wonderfulCommentListHtmlBuilder.append(wonderfulComment);
            }
        }
        return wonderfulCommentListHtmlBuilder.toString();
    }

    private static String formatTime(long timeInMilliseconds) {
        // For example, 0 formats as 1970-01-01 00:00:00 when the default time zone is UTC.
        return DATE_FORMAT.format(new Date(timeInMilliseconds));
    }

    private static String escapeHtml(String text) {
        // TextUtils.htmlEncode escapes <, >, &, ' and ". Null stays null, and String.format then
        // writes it as the text null.
        return text == null ? null : TextUtils.htmlEncode(text);
    }
}
