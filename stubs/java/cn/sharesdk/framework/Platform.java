package cn.sharesdk.framework;

/**
 * Stand-in for ShareSDK's platform (the SDK is not served): a sign-in and share target, known by
 * its name.
 */
public abstract class Platform {

    public abstract String getName();
}
