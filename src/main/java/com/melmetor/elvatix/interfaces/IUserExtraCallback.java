package com.melmetor.elvatix.interfaces;

/**
 * Role data submit result: 106 succeeded, 105 failed.
 */
public interface IUserExtraCallback {
    void onUserExtraCallback(int code);
}
