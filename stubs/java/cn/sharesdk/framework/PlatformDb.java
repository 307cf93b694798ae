package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for ShareSDK's store of a platform's signed-in user, kept in shared preferences.
 */
public class PlatformDb {

    private final SharedPreferences prefs;

    PlatformDb(Context context, String name) {
        prefs = context.getSharedPreferences("sharesdk_" + name, Context.MODE_PRIVATE);
    }

    void save(String userId, String userName, String userIcon) {
        prefs.edit().putString("userId", userId).putString("userName", userName).putString("userIcon", userIcon).commit();
    }

    boolean isSignedIn() {
        return prefs.getBoolean("signedIn", false);
    }

    void setSignedIn(boolean signedIn) {
        prefs.edit().putBoolean("signedIn", signedIn).commit();
    }

    public String getUserId() {
        return prefs.getString("userId", null);
    }

    public String getUserName() {
        return prefs.getString("userName", null);
    }

    public String getUserIcon() {
        return prefs.getString("userIcon", null);
    }
}
