/*
 * String helpers for turning HTML fragments into plain text, decoding entities and escapes, and
 * reading or editing URL paths and query parameters. Most methods first call Strings.isNullOrEmpty
 * and return null or empty input unchanged. setUrlParam relies on urlEncoder, which in turn calls
 * urlDecoder. same relies on NumberUtils.toChineseFromMixed.
 */
package com.melneza.common.utils;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Web 相关工具类
 */
public class WebUtils {

    /**
     * This is the placeholder shared by replaceSpecialSymbols and restoreSpecialSymbols.
     */
    private static final String MARK_QUOT = "&quot;";
    /**
     * Matches a literal backslash, 'u' and four hex digits; group 1 holds the hex digits.
     */
    private static final Pattern UNICODE_PATT = Pattern.compile("\\\\u([0-9a-fA-F]{4})");
    /**
     * find() takes the first path segment followed by "?", or else the last segment:
     * ".../user/list?id=1" gives "list", and "/a/b" gives "b".
     */
    private static final Pattern URL_ACTION = Pattern.compile("(?:/([^/]+)\\?|/([^/]+)$)");
    /**
     * Matches a br tag plus the whitespace after it, a newline plus the whitespace after it, or a
     * run of three or more whitespace characters. Full-width spaces count as whitespace.
     */
    private static final String STR_FLAG_BR = "<[b|B][r|R]\\s*/?>[\\s　]*|\\n([\\s　])*|[\\s　]{3,}";
    private static final String STR_FLAG_P_END = "</[pP]>|</[dD][iI][vV]>";
    private static final String STR_HTML_MARK = "<([^>]+?)>|&#?[a-zA-Z0-9]+;";
    /**
     * Besides tags and entities, this removes domain-like tokens (optional scheme, dotted names,
     * slash paths) and empty parentheses.
     */
    private static final String STR_REMOVEMENT = WebUtils.STR_HTML_MARK + "|(?:https?\\://)?[a-zA-Z0-9]+\\.[a-zA-Z0-9]+(?:\\.[a-zA-Z0-9]+)*(?:/[a-zA-Z0-9\\.]+)*|\\([\\s　]*\\)[\\s　]*";
    private static final String STR_START = "^[\\s　]*";
    private static final String URL_CHATSET = "UTF-8";

    public static String formatHtmlToText(String str) {
        // The order matters: line-break markers become "\n" plus a two full-width-space indent
        // before tags are stripped, so br and closing p/div tags become paragraph breaks instead
        // of vanishing.
        if (!Strings.isNullOrEmpty(str)) {
            // 排除<br />,图片, http 链接，空白
            str = str.replaceAll(STR_START, "　　")
                    .replaceAll(STR_FLAG_BR, "\n　　")
                    .replaceAll(STR_FLAG_P_END, "\n　　")
                    .replaceAll(STR_REMOVEMENT, "");
        }
        return str;
    }

    /**
     * 获取链接中方法的名称
     */
    public static String getActionNameFromUrl(String url) {
        String action = null;
        if (!Strings.isNullOrEmpty(url)) {
            Matcher matcher = URL_ACTION.matcher(url);
            // Group 1 is set when the "?" branch matched; otherwise the end-of-string branch
            // filled group 2.
            if (matcher.find()) action = matcher.group(1) == null ? matcher.group(2) : matcher.group(1);
        }
        return action;
    }

    public static String getUrlByCleanParams(String url) {
        if (Strings.isNullOrEmpty(url)) {
            return null;
        }
        int index = url.indexOf("?");
        // The test is index > 0, so a URL that starts with "?" is returned whole; "a?b=1" gives
        // "a".
        if (index > 0) return url.substring(0, index);
        else return url;
    }

    public static String getUrlParamValue(String url, String param) {
        String value = null;
        if (!Strings.isNullOrEmpty(url) && !Strings.isNullOrEmpty(param)) {
            // The name is quoted, so regex characters in it match literally. The match ignores
            // case and must follow "?" or "&". The first hit wins, and its raw value is returned
            // without URL-decoding: for "x?a=1&b=2" and "b" it gives "2", and "a=" gives "".
            Pattern compile = Pattern.compile("[&\\?]" + Pattern.quote(param) + "=([^&]*)", Pattern.CASE_INSENSITIVE);
            Matcher matcher = compile.matcher(url);
            if (matcher.find()) {
                value = matcher.group(1);
            }
        }
        return value;
    }

    public static String getUrlWithHost(String url, String host) {
        if (Strings.isNullOrEmpty(url)) return null;
        if (url.length() >= 4 && "http".equalsIgnoreCase(url.substring(0, 4))) return htmlDecoder(url);
        return host + htmlDecoder(url);
    }

    public static String htmlDecoder(String html) {
        if (!Strings.isNullOrEmpty(html)) {
            // "&amp;" is decoded after "&lt;" and "&gt;", so "&amp;lt;" ends as "&lt;", not "<".
            html = html.replaceAll("&lt;", "<")
                    .replaceAll("&gt;", ">")
                    .replaceAll("&amp;", "&")
                    .replaceAll("&quot;", "\"")
                    .replaceAll("&reg;", "®")
                    .replaceAll("&copy;", "©")
                    .replaceAll("&trade;", "™")
                    .replaceAll("&ensp;", "\u2002") // 半角空格
                    .replaceAll("&emsp;", "　") // 全角空格
                    .replaceAll("&nbsp;", " "); // 半角空格
        }
        return html;
    }

    public static Map<String, Object> jsonToMap(String content) {
        Lists.newArrayList();
        String translated = translateUnicode(content.trim());
        System.out.println(translated);
        Stack<Character> signs = new Stack<Character>();
        char[] cs = translated.toCharArray();
        if (cs[0] == '{' || cs[0] == '[') {
            signs.push(cs[0]);
            StringBuilder word = new StringBuilder();
            for (int i = 1; i < cs.length; i++) {
                char c = cs[i];
                if (symbolEquals(signs.peek(), c)) {
                    signs.pop();
                    System.out.println(word);
                    word.setLength(0);
                } else if (c != '"' && c != '{' && c != '}' && c != ':' && c != ',') {
                    word.append(c);
                }
            }
            System.out.println(signs);
        }
        return null;
    }

    public static void main(String[] args) {
        System.out.println(getUrlByCleanParams("http://file.qianqian.com//data2/music/42683691/42683691.mp3?xcode=XCODE_PLACEHOLDER&src=%22http%3A%2F%2Fpan.baidu.com%2Fshare%2Flink%3Fshareid%3D1000000001%26uk%3D2000000002%22"));
    }

    public static String removeHtmlMarks(String str) {
        if (!Strings.isNullOrEmpty(str)) {
            // Only the tags and entities are removed; the text between tags stays.
            str = str.replaceAll(STR_HTML_MARK, "");
        }
        return str;
    }

    public static String replaceSpecialSymbols(String str) {
        if (!Strings.isNullOrEmpty(str)) {
            // This turns \" into &quot; only after an even run of backslashes, and those pairs are
            // kept. x\"y becomes x&quot;y, and restoreSpecialSymbols then gives x"y.
            str = str.replaceAll("(?<=[^\\\\]|^)((?:\\\\\\\\)*)(\\\\\")", "$1" + MARK_QUOT);
        }
        return str;
    }

    public static String restoreSpecialSymbols(String str) {
        if (!Strings.isNullOrEmpty(str)) {
            // Every "&quot;" is restored, including any that were already in the text before
            // replaceSpecialSymbols.
            str = str.replaceAll(MARK_QUOT, "\"");
        }
        return str;
    }

    public static boolean same(String str, String str2) {
        boolean result = false;
        // Two nulls compare as not the same. Whitespace, including full-width spaces, is removed
        // before either comparison.
        if (str != null && str2 != null) {
            str = str.replaceAll("[\\s　]", "");
            str2 = str2.replaceAll("[\\s　]", "");
            // A second, case-insensitive comparison is made after NumberUtils.toChineseFromMixed
            // has converted both strings.
            if (str.equalsIgnoreCase(str2) || NumberUtils.toChineseFromMixed(str).equalsIgnoreCase(NumberUtils.toChineseFromMixed(str2))) result = true;
        }
        return result;
    }

    public static String setUrlParam(String url, String param, String value) {
        if (!Strings.isNullOrEmpty(url)) {
            // The lookbehind keeps "param=" out of the match, so only the value part gets
            // replaced. Unlike getUrlParamValue, this match is case-sensitive.
            Pattern pattern = Pattern.compile("(?<=[\\?&]" + Pattern.quote(param) + "=)[^&]*");

            Matcher matcher = pattern.matcher(url);
            // A null value becomes "". Values that are already encoded are not encoded twice,
            // because urlEncoder decodes first.
            value = urlEncoder(Strings.nullToEmpty(value));
            if (matcher.find()) {
                // Every occurrence of the parameter gets the new value: setUrlParam("a?x=1", "x",
                // "2") gives "a?x=2".
                url = matcher.reset().replaceAll(value);
            } else {
                ParamBuilder builder = new ParamBuilder();
                // With no existing value, the ParamBuilder output is appended after "?" or "&".
                url = url + (url.indexOf('?') < 0 ? "?" : "&") + builder.append(param, value, false);
            }
        }
        return url;
    }

    /**
     * Returns true only when c closes sign: '{' with '}', '[' with ']', '"' with '"', or ':' with
     * ','. Any other sign gives false.
     */
    private static boolean symbolEquals(char sign, char c) {
        boolean equals = true;
        switch (sign) {
            case '{':
                if (c != '}') equals = false;
                break;
            case '[':
                if (c != ']') equals = false;
                break;
            case '"':
                if (c != '"') equals = false;
                break;
            case ':':
                if (c != ',') equals = false;
                break;
            default:
                equals = false;
                break;
        }
        return equals;
    }

    public static String translateEscape(String str) {
        if (!Strings.isNullOrEmpty(str)) {
            // Replaces the literal two-character escape texts backslash-r-backslash-n and
            // backslash-n, not control characters. The pair is listed first, so "\r\n" yields one
            // newline. A lone "\r" is left alone.
            return str.replaceAll("\\\\r\\\\n|\\\\n", "\n");
        }
        return str;
    }

    /**
     * unicode转义序列（\\uXXXX）转为字符
     */
    public static String translateUnicode(String str) {
        if (!Strings.isNullOrEmpty(str)) {
            Matcher matcher = UNICODE_PATT.matcher(str);
            StringBuilder builder = new StringBuilder(str);
            int off = 0;
            while (matcher.find()) {
                String v = matcher.group(1);
                char u;
                try {
                    u = (char) Integer.parseInt(v, 16);
                    builder.replace(matcher.start() - off, matcher.end() - off, u + "");
                    off += 5;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            str = builder.toString();
        }
        return str;
    }

    public static String urlDecoder(String url) {
        if (!Strings.isNullOrEmpty(url)) {
            try {
                // On failure, for example a malformed "%zz", the stack trace is printed and the
                // input is returned unchanged.
                url = URLDecoder.decode(url, URL_CHATSET);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return url;
    }

    public static String urlEncoder(String url) {
        if (!Strings.isNullOrEmpty(url)) {
            try {
                // The input is decoded before encoding, so "a%20b" becomes "a b" and then "a+b"
                // rather than "a%2520b".
                url = URLEncoder.encode(urlDecoder(url), URL_CHATSET);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return url;
    }
}
