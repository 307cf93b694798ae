package cn.sharesdk.framework;

import android.content.Context;

import java.util.UUID;

/**
 * Stand-in for ShareSDK's platform (the SDK is not served): a sign-in and share target, known by
 * its name. There is no platform to ask, so authorize signs in at once, on a thread of its own as
 * the SDK does, as a user of this device: a generated id kept in the platform's store, and a name
 * made from the platform's. removeAccount signs out; the next authorize signs the same user in.
 */
public abstract class Platform {

    private final PlatformDb db;
    private PlatformActionListener listener;

    protected Platform(Context context) {
        db = new PlatformDb(context, getName());
    }

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public boolean isValid() {
        return db.isSignedIn();
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void authorize() {
        new Thread(new Runnable() {
            public void run() {
                if (db.getUserId() == null) {
                    String id = UUID.randomUUID().toString();
                    db.save(id, getName() + "用户" + id.substring(0, 4), null);
                }
                db.setSignedIn(true);
                if (listener != null) {
                    listener.onComplete(Platform.this, 1, null);
                }
            }
        }).start();
    }

    public void removeAccount() {
        db.setSignedIn(false);
    }
}
