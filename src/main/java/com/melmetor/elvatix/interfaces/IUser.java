/*
 * Declares the account calls a channel's user plug-in offers. isSupportMethod answers by method
 * name, and JJYXUserAdapter gives an empty default for each call.
 */
package com.melmetor.elvatix.interfaces;

import com.melmetor.elvatix.bean.RoleData;
import com.melmetor.elvatix.bean.UserExtraData;

/**
 * A user plug-in: the account functions of a channel.
 */
public interface IUser {
    boolean isSupportMethod(String methodName);

    void login();

    void switchLogin();

    void realName(IRealNameCallback callback);

    void openRealName();

    void redPacket(IRedPacketCallback callback);

    void redShare();

    void openWelfareCentre();

    void submitExtraData(UserExtraData data, IUserExtraCallback callback);

    void exit(IexitCallback callback);

    void logout();

    /**
     * Returns whether an account center was shown; JJYXUserAdapter returns false.
     */
    boolean showAccountCenter();

    void openService(RoleData roleData);
}
