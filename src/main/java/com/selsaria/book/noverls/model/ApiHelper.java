package com.selsaria.book.noverls.model;

import com.selsaria.book.noverls.R;

import org.json.JSONObject;

/**
 * The app server's operations: its base URL is the setting app_server_url.
 */
public class ApiHelper {

    /**
     * The URL of an operation such as "report_active.php".
     */
    public static String getUrl(String php) {
        return Reader.getInstance().getString(R.string.app_server_url) + php;
    }

    /**
     * Adds uid (when signed in) and device_id, as every request to the app server carries them.
     */
    public static void addCommonParams(JSONObject data) {
        Reader.getInstance().addCommonParams(data);
    }
}
