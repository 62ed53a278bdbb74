/*
 * Receives the close event of the certification screen and gives the login result to the caller
 * held by the parent ProtocolCallback, passing the parent's user on success. When netWorkError is
 * false it always reports success. When netWorkError is true, certPass decides between success and
 * an SdkException -107 carrying certMsg.
 */
package com.valrovan.official.login;

import com.valrovan.official.error.SdkException;
import com.valrovan.official.vo.CertResult;

class CertCloseCallback implements CertResult.CertCallback {

    final ProtocolCallback parent;

    CertCloseCallback(ProtocolCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClose(boolean netWorkError, boolean isForce, boolean certPass, String certMsg) {
        if (netWorkError) {
            if (certPass) {
                if (parent.loginCallback.callback != null) {
                    parent.loginCallback.callback.onSuccess(parent.user);
                }
            } else {
                if (parent.loginCallback.callback != null) {
                    parent.loginCallback.callback.onFailure(new SdkException(-107,
                            certMsg));
                }
            }
        } else {
            if (parent.loginCallback.callback != null) {
                parent.loginCallback.callback.onSuccess(parent.user);
            }
        }
    }
}
