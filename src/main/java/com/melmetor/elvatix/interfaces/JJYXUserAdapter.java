/*
 * Implements IUser with bodies that do nothing, return false from both boolean methods and never
 * invoke any callback they are given. A subclass must therefore override a call for its callback
 * ever to be answered.
 */
package com.melmetor.elvatix.interfaces;

import com.melmetor.elvatix.bean.RoleData;
import com.melmetor.elvatix.bean.UserExtraData;

/**
 * A user plug-in that does nothing; a channel's plug-in overrides what it supports.
 */
public abstract class JJYXUserAdapter implements IUser {
    @Override
    public boolean isSupportMethod(String methodName) {
        // Every method is reported as unsupported, so a subclass that adds a feature must override
        // this method as well.
        return false;
    }

    @Override
    public void login() {
    }

    @Override
    public void switchLogin() {
    }

    @Override
    public void realName(IRealNameCallback callback) {
    }

    @Override
    public void openRealName() {
    }

    @Override
    public void redPacket(IRedPacketCallback callback) {
    }

    @Override
    public void redShare() {
    }

    @Override
    public void openWelfareCentre() {
    }

    @Override
    public void submitExtraData(UserExtraData data, IUserExtraCallback callback) {
    }

    @Override
    public void exit(IexitCallback callback) {
    }

    @Override
    public void logout() {
    }

    @Override
    public boolean showAccountCenter() {
        return false;
    }

    @Override
    public void openService(RoleData roleData) {
    }
}
