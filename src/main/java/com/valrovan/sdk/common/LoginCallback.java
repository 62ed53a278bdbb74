package com.valrovan.sdk.common;

import com.valrovan.sdk.exception.FusionException;

/**
 * The result of a fusion request: onStart before it is sent, then onSuccess or onError, on the main thread.
 */
public interface LoginCallback<T> {
    void onStart();

    void onSuccess(T t);

    void onError(FusionException e);
}
