package com.melmetor.elvatix.interfaces;

import com.melmetor.elvatix.bean.PayParams;

/**
 * A pay plug-in: the payment of a channel.
 */
public interface IPay {
    boolean isSupportMethod(String methodName);

    void pay(PayParams data);
}
