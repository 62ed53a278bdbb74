package com.melmetor.elvatix.interfaces;

/**
 * Exit result: 108 exit, 107 cancelled, 109 the game shows its own dialog.
 */
public interface IexitCallback {
    void onExitFinish(int type);
}
