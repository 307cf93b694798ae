/*
 * Fetches a URL's response body through Https.doGetWithResponse; any exception is printed and null
 * is returned instead.
 */
package com.selsaria.book.noverls.utils;

import com.melneza.common.utils.Https;
import com.melneza.common.utils.Strings;

public class HttpFetcher {
    public static String fetchBody(String url) {
        String result = null;
        try {
            result = Https.doGetWithResponse(url, Strings.EMPTY).getBody();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }
}
