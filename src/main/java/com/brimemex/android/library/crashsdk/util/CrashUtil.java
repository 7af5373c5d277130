/*
 * String helpers for locale-fixed formatting and for building and reading the extra-file state
 * string described in the class comment.
 */
package com.brimemex.android.library.crashsdk.util;

import android.text.TextUtils;

import com.brimemex.android.library.crashsdk.sys.Constant;

import java.util.Locale;

/**
 * 格式化工具，以及附加文件状态串的拼装。
 * <p>
 * 状态串由若干条记录组成，记录之间用";"分隔，每条记录为"状态码"或"状态码,说明"。崩溃时记录的第一条为
 * "状态码,附加文件路径"（如"0,/sdcard/game.log"），上报时去掉路径，只保留状态码，再追加上传结果，
 * 如"0;0"（复制成功;上传成功）或"0;6,reportExtraFile HTTP failed,code:500"。
 */
public final class CrashUtil {

    private static final String RECORD_SEPARATOR = ";";
    private static final String FIELD_SEPARATOR = ",";

    private CrashUtil() {
    }

    /**
     * Locale.US keeps number formatting stable, e.g. %.2f of 1.5 gives 1.50 rather than 1,50 under
     * a German locale.
     */
    public static String format(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }

    /**
     * 崩溃时的附加文件状态，如"3,/sdcard/game.log"。
     */
    public static String formatState(String extraFilePath, Constant.ExtraFileErrorState state) {
        return state.getState() + FIELD_SEPARATOR + extraFilePath;
    }

    public static String formatState(String extraFilePath, Constant.ExtraFileErrorState state, String msg) {
        return formatState(extraFilePath, state) + FIELD_SEPARATOR + msg;
    }

    /**
     * 附加文件已复制成功（第一条记录为kNormal），需要上传。
     */
    public static boolean needsExtraFile(String stateStr) {
        // Only the first record's code is compared, so a string whose first code equals kNormal's
        // gives true, while a different code or an empty string gives false.
        return String.valueOf(Constant.ExtraFileErrorState.kNormal.getState()).equals(extractState(stateStr));
    }

    /**
     * 去掉路径，只保留第一条记录的状态码，如"0,/sdcard/game.log"得到"0"。
     */
    public static String extractState(String stateStr) {
        if (TextUtils.isEmpty(stateStr)) {
            return "";
        }
        // Cuts at the first comma only, so "0,/sdcard/game.log" gives "0"; with no comma the whole
        // string comes back, e.g. "3" gives "3".
        int end = stateStr.indexOf(FIELD_SEPARATOR);
        return end < 0 ? stateStr : stateStr.substring(0, end);
    }

    public static String addState(String stateStr, Constant.ExtraFileErrorState state) {
        // A null or empty base starts a new string holding just the code; otherwise the code
        // becomes a new record after ";", e.g. base "0" and a state whose code is 6 give "0;6".
        return TextUtils.isEmpty(stateStr) ? String.valueOf(state.getState())
                : stateStr + RECORD_SEPARATOR + state.getState();
    }

    public static String addErrorState(String stateStr, Constant.ExtraFileErrorState state, String msg) {
        // The message is attached to the newly added record after ",", e.g. "0" becomes
        // "0;6,reportExtraFile HTTP failed,code:500" for code 6; commas inside the message are
        // kept as they are.
        return addState(stateStr, state) + FIELD_SEPARATOR + msg;
    }
}
