package com.melmetor.elvatix.interfaces;

/**
 * The answer of a request, on the main thread.
 */
public interface JJYXHttpListener {
    void succeed(String body);

    void fail(String error);
}
