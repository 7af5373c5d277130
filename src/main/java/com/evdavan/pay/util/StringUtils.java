/*
 * Static string helpers used without instances: trimming that also strips the ideographic space,
 * null and emptiness checks, reading a whole InputStream into a String, regex extraction and
 * replacement, array joining, MD5 hex digests and character-class tests. The regex methods share
 * one static pattern cache, so a pattern compiled by one call is reused by any later call that
 * builds the same cache key, from any thread. The methods are independent and need no call order.
 */
package com.evdavan.pay.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.Character.UnicodeBlock;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * Compiled patterns, keyed by a string each caller builds: regex plus "true" or "false" in
     * findAllGroups, regex plus "true" or the bare regex in findFirstGroup, and the bare text in
     * replaceRegex and replaceLiteral. The containsKey/put sequence is not atomic, so two threads
     * may both compile a pattern and the later put replaces the earlier one. Entries are never
     * removed.
     */
    private static final ConcurrentHashMap<String, Pattern> patternCache = new ConcurrentHashMap<>();

    /**
     * Scans inward from both ends past any char at or below U+0020 (controls and space) and past
     * U+3000, which String.trim() keeps. Example: U+3000, space, a, b, tab gives st=2 and len=4,
     * so the result is "ab". Returns the same instance when nothing is stripped; a null argument
     * throws NullPointerException.
     */
    public static String trimWhitespace(String str) {
        int len = str.length();
        int st = 0;
        char[] val = str.toCharArray();

        // 去掉首尾的空白字符及全角空格
        while ((st < len) && ((val[st] <= ' ') || (val[st] == '\u3000'))) {
            st++;
        }
        // This loop also stops at st, so an all-whitespace input ends with st equal to len and
        // yields "".
        while ((st < len) && ((val[len - 1] <= ' ') || (val[len - 1] == '\u3000'))) {
            len--;
        }
        return ((st > 0) || (len < str.length())) ? str.substring(st, len) : str;
    }

    /**
     * 判断字符串是否为空
     */

    public static boolean isEmpty(String string) {
        // Only null or length zero count as empty; a string of spaces returns false.
        if (string == null || string.length() == 0) {
            return true;
        } else {
            return false;
        }
    }

    public static String readStream(InputStream is) {
        // A null charset makes the buffer decode with the platform default charset.
        return readStream(is, null);
    }

    /**
     * 读取流
     * 
     * @param is
     * @param charset
     */

    public static String readStream(InputStream is, String charset) {
        // Copies one byte per read() call until end of stream, then decodes the whole buffer at
        // once, so a multi-byte character is never split while decoding. A null stream, a read
        // failure or an unsupported charset name (UnsupportedEncodingException is an IOException)
        // all yield "". The stream is not closed here; the caller still owns it.
        if (is == null) {
            return "";
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();// 缓存
        int b = 0;// 读取流的具体字节的组件
        try {
            while ((b = is.read()) != -1) {
                buf.write(b);
            }
            if (charset == null) {// 是否有指定编码
                return buf.toString();
            } else {
                return buf.toString(charset);
            }
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * 正则工具,判断正则中子项匹配结果
     * 
     * @param regex
     * @param sequence
     * @param ignoreCase
     */
    public static ArrayList<String> findAllGroups(String regex, String sequence, boolean ignoreCase) {
        // Collects every match in order, taking capture group 1 when the regex has any group and
        // the whole match otherwise; later groups are ignored. Example: "id=(\d+)" on "id=1,id=22"
        // yields ["1","22"]. A group 1 that took no part in a match adds null. A null or empty
        // sequence returns an empty list without compiling anything.
        ArrayList<String> param = new ArrayList<String>();

        if (!isEmpty(sequence)) {
            Pattern p;
            // Appending the boolean gives keys such as "a(b)false" or "a(b)true".
            String patternCacheKey = regex + ignoreCase;
            if (patternCache.containsKey(patternCacheKey)) {
                p = patternCache.get(patternCacheKey);
            } else {
                if (ignoreCase) {
                    p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
                    patternCache.put(patternCacheKey, p);
                } else {
                    p = Pattern.compile(regex);
                    patternCache.put(patternCacheKey, p);
                }
            }
            final Matcher matcher = p.matcher(sequence);

            while (matcher.find()) {
                // 这里,第一个groups为整个表达式,所以返回第二
                if (matcher.groupCount() > 0) {
                    param.add(matcher.group(1));
                } else {
                    param.add(matcher.group());
                }
            }
        }
        return param;
    }

    /**
     * 正则工具,判断正则中子项匹配结果
     * 
     * @param regex
     * @param sequence
     * @param ignoreCase
     */
    public static String findFirstGroup(String regex, String sequence, boolean ignoreCase) {
        // Same extraction rule as findAllGroups, but it stops at the first match; returns "" for a
        // null or empty sequence or when nothing matches, and null if group 1 took no part in the
        // match.
        String result = "";
        if (isEmpty(sequence)) {
            return result;
        }

        Pattern p;
        // Case-sensitive patterns go under the bare regex, the same key form replaceRegex uses,
        // while case-insensitive ones add "true".
        String patternCacheKey = ignoreCase ? regex + "true" : regex;
        if (patternCache.containsKey(patternCacheKey)) {
            p = patternCache.get(patternCacheKey);
        } else {
            if (ignoreCase) {
                p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
                patternCache.put(patternCacheKey, p);
            } else {
                p = Pattern.compile(regex);
                patternCache.put(patternCacheKey, p);
            }
        }
        final Matcher matcher = p.matcher(sequence);
        if (matcher.find()) {
            // 这里,第一个groups为整个表达式,所以返回第二
            if (matcher.groupCount() > 0) {
                result = matcher.group(1);
            } else {
                result = matcher.group();
            }
        }
        return result;
    }

    /**
     * 返回所有匹配值
     * 
     * @param regex
     * @param sequence
     */
    public static ArrayList<String> findAllGroups(String regex, String sequence) {

        return findAllGroups(regex, sequence, false);
    }

    /**
     * 正则工具,判断正则中子项匹配结果
     * 
     * @param regex
     * @param sequence
     */
    public static String findFirstGroup(String regex, String sequence) {
        return findFirstGroup(regex, sequence, false);
    }

    /**
     * 正则替换
     * 
     * @param regular 正则的作用，按什么规则去替换
     * @param replacementStr 正则的需要替换的内容
     * @param str 被操作对象。
     * @return 返回替换后的内容。
     */
    public static String replaceRegex(String str, String regular, String replacementStr) {
        // regular is a regex and replacementStr a Matcher replacement string, so $1 refers to
        // group 1 and a literal $ or backslash must be escaped. Patterns are cached under the bare
        // regex text with no flags.
        Pattern pattern;
        if (patternCache.containsKey(regular)) {
            pattern = patternCache.get(regular);
        } else {
            pattern = Pattern.compile(regular);
            patternCache.put(regular, pattern);
        }
        return pattern.matcher(str).replaceAll(replacementStr);
    }

    /**
     * 文本替换，替换sequence
     * 
     * @param content 被操作的文本
     * @param target 需要被替换的文本
     * @param replacement 替换成这个
     * @return 更新以后的
     */
    public static String replaceLiteral(String content, CharSequence target, CharSequence replacement) {
        // On a cache miss the target is compiled with Pattern.LITERAL; the replacement always goes
        // through Matcher.quoteReplacement, so $ and backslash in it are inserted as plain text.
        // The cache key is the target text itself, the same key form replaceRegex uses.
        Pattern pattern;
        String literal = target.toString();
        if (patternCache.containsKey(literal)) {
            pattern = patternCache.get(literal);
        } else {
            pattern = Pattern.compile(literal, Pattern.LITERAL);
            patternCache.put(literal, pattern);
        }
        return pattern.matcher(content).replaceAll(Matcher.quoteReplacement(replacement.toString()));
    }

    /**
     * 把数组已指定字符分割,变成String
     * 
     * @param flagChar 指定符
     * @param object 对象
     */
    public static <T> String join(String flagChar, T[] object) {
        // Appends each element's string form (null gives "null") followed by flagChar, then drops
        // the buffer's last character. With "," and ["a","b"] the buffer is "a,b," and the result
        // "a,b"; an empty array, or a buffer of one character, returns "".
        final StringBuilder result = new StringBuilder();
        for (final T t : object) {
            result.append(t).append(flagChar);
        }
        if (result.length() > 1) {
            return result.substring(0, result.length() - 1);
        } else {
            return "";
        }
    }

    /**
     * Returns the MD5 digest as 32 lowercase hex digits, or "" for null or empty input or when MD5
     * is unavailable.
     */
    public static String md5(String template) {
        if (isEmpty(template)) {
            return "";
        }
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            // Each char is cast to a byte keeping only its low 8 bits, so ASCII hashes the same as
            // its UTF-8 bytes, but chars above U+00FF lose their high bits.
            final char[] charArray = template.toCharArray();
            final byte[] byteArray = new byte[charArray.length];
            for (int i = 0; i < charArray.length; i++) {
                byteArray[i] = (byte) charArray[i];
            }
            final byte[] md5Bytes = digest.digest(byteArray);
            final StringBuilder hexValue = new StringBuilder();
            for (final byte md5Byte : md5Bytes) {
                // Masking with 0xff turns the signed byte into 0..255; values below 16 get a
                // leading 0 so each byte is two digits, e.g. 0x0a becomes "0a" rather than "a".
                final int val = md5Byte & 0xff;
                if (val < 16) {
                    hexValue.append("0");
                }
                hexValue.append(Integer.toHexString(val));
            }
            return hexValue.toString();
        } catch (final NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return "";
    }

    public static boolean isChineseChar(char c) {
        // Counts a char as Chinese when its Unicode block is one of six CJK or punctuation blocks;
        // general punctuation and halfwidth/fullwidth forms are included, so an em dash or a
        // fullwidth Latin letter also returns true. A supplementary ideograph arrives as surrogate
        // chars, whose blocks are not listed, so it returns false.
        final UnicodeBlock ub = Character.UnicodeBlock.of(c);
        if (ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A || ub == UnicodeBlock.GENERAL_PUNCTUATION
                || ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION || ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
            return true;
        }
        return false;
    }

    public static boolean isPrintableAscii(char c) {
        // True for space (0x20) through tilde (0x7e); tab, newline, DEL and every non-ASCII char
        // return false.
        final int asciiFirst = 0x20;
        final int asciiLast = 0x7e; // included
        return c >= asciiFirst && c <= asciiLast;
    }

    public static String nullToEmpty(String replace) {
        // Maps null to "" and returns any other string unchanged.
        return replace == null ? "" : replace;

    }
}
