package com.melneza.sqlite;

import android.database.Cursor;

/**
 * 遍历器
 *
 * @param <T> 实体类型
 */
public interface EntityLooper<T> {

    /**
     * Receives each entity along with the cursor it was read from.
     */
    void each(T entity, Cursor cursor);
}
