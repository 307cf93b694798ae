package com.fennelin.ecom.mads;

/**
 * What a LockScreenReceiver tells: the screen went off or came back on.
 */
public interface ScreenStateListener {

    void onScreenLocked();

    void onScreenUnLocked();
}
