/*
 * Single-method callback that triggers a retry through onRetry.
 */
package com.selsaria.book.noverls.view;

public interface Retryable
{
    public void onRetry();
}
