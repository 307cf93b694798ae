package com.umeng.update;

/**
 * Stand-in for Umeng's update listener: told the outcome of an update check.
 */
public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
