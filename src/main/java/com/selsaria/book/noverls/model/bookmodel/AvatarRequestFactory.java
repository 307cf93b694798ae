package com.selsaria.book.noverls.model.bookmodel;

import android.util.SparseArray;

/**
 * One AvatarLoader per avatar id, so an image is asked of the server once.
 */
public class AvatarRequestFactory {

    private static final SparseArray<AvatarLoader> loaders = new SparseArray<AvatarLoader>();

    public static AvatarLoader create(int avatarId) {
        AvatarLoader loader = loaders.get(avatarId);
        if (loader == null) {
            loader = new AvatarLoader(avatarId);
            loaders.put(avatarId, loader);
        }
        return loader;
    }
}
