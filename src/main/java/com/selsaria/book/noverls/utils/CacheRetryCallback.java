/*
 * Action run from the re-cache dialog. It reaches the BookMenuPopup through the
 * CacheConfirmCallback that created it and repeats that mode's action.
 */
package com.selsaria.book.noverls.utils;

class CacheRetryCallback implements ActionCallback {
    final CacheConfirmCallback owner;
    private final int mode;

    CacheRetryCallback(CacheConfirmCallback owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void onAction() {
        switch (this.mode) {
            case -1:
                this.owner.owner.delete();
                return;
            case 0:
                this.owner.owner.download();
                return;
            case 1:
                this.owner.owner.refresh();
                return;
            // A mode other than -1, 0 or 1 does nothing.
            default:
                return;
        }
    }
}
