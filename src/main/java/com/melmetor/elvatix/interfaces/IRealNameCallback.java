package com.melmetor.elvatix.interfaces;

import com.melmetor.elvatix.bean.UToken;

/**
 * Real-name query result: 111 with the token, -111 failed.
 */
public interface IRealNameCallback {
    void onRealNameCallback(int type, UToken uToken);
}
