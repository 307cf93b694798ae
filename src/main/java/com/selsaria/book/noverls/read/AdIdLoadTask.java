/*
 * Fetches a JSON body from the given URL and, when its Result field is 0, copies three id strings
 * into the shared AdConfigHolder singleton. Unlike its sibling tasks, it sends no message to the
 * reader's handler, so callers see the update only by reading AdConfigHolder later.
 */
package com.selsaria.book.noverls.read;

import org.json.JSONObject;

import com.selsaria.book.noverls.application.AdConfigHolder;
import com.selsaria.book.noverls.utils.HttpFetcher;

class AdIdLoadTask implements Runnable {

    final AdCommandRequest reader;
    private final String url;

    AdIdLoadTask(AdCommandRequest reader, String url) {
        this.reader = reader;
        this.url = url;
    }

    @Override
    public void run() {

        String content = HttpFetcher.fetchBody(url);
        try {
            // A null body skips parsing; malformed JSON throws and is caught below, leaving the
            // holder unchanged.
            if (content != null) {
                JSONObject obj = new JSONObject(content);
                // optInt returns 0 for a missing key, so a body without Result is handled like
                // success.
                int result = obj == null ? -1 : obj.optInt("Result");
                if (result == 0) {
                    AdConfigHolder.getInstance().setAdCommand(obj == null ? null : obj.optString("gdt_app_id"));
                    AdConfigHolder.getInstance().setAdContent(obj == null ? null : obj.optString("gdt_banner_pos_id"));
                    AdConfigHolder.getInstance().setAdSource(obj == null ? null : obj.optString("gdt_native_pos_id"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
