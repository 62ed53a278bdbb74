package com.valrovan.official.callback;

import com.valrovan.official.error.SdkException;

/**
 * The result channel of every network task. The managers call onStart, onFailure and onSuccess;
 * the presenters' callbacks take the first two as onComplete and onError.
 */
public interface Callback<T> {
    default void onStart() {
        onComplete();
    }

    default void onFailure(SdkException e) {
        onError(e);
    }

    void onSuccess(T result);

    default void onComplete() {
    }

    default void onError(SdkException e) {
    }
}
