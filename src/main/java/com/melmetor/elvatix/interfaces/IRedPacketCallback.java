package com.melmetor.elvatix.interfaces;

/**
 * Red packet state: 110 bound, -110 not.
 */
public interface IRedPacketCallback {
    void onRedPacketCallback(int code);
}
