/*
 * One recommended app, parsed from an entry of ad_list.php's "apps" array. AdList reads its
 * package fields to queue the app's download and report its shows.
 */
package com.selsaria.book.noverls.model.ad;

import org.json.JSONObject;

/**
 * One recommended app of an ad list.
 */
public class AdItem {

    final long id;
    final String name;
    final String description;
    final String size;
    final String downloadUrl;
    /**
     * Only the URL is kept; the picture is fetched later by AdImage.load.
     */
    private final AdImage logo;

    AdItem(JSONObject json) {
        // Missing keys give 0 or an empty string rather than an exception.
        id = json.optLong("id");
        name = json.optString("name");
        description = json.optString("desc");
        size = json.optString("size");
        downloadUrl = json.optString("download");
        logo = new AdImage(json.optString("icon"));
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getSize() {
        return size;
    }

    public AdImage getLogo() {
        return logo;
    }
}
