/*
 * Holds the merge layer's auth answer: a code and a message, and on success the user id, token,
 * channel and real-name fields. JJYXSDK keeps the current token and also writes it to its ACache.
 */
package com.melmetor.elvatix.bean;

import java.io.Serializable;

/**
 * The merge layer's login token for an account, as its auth answers it. Code 0 is a valid login.
 */
public class UToken implements Serializable {
    private int code;
    private String msg;
    /**
     * JJYXSDK.getSDKUserID returns this value, or null when no token is held.
     */
    private String userID;
    private String token;
    private String channelid;
    private String extra;
    private int age;
    private int realName;
    private int resumeGame;
    private String realExt;

    /**
     * Used for failures, such as code -101 after a failed auth request; every other field is left
     * null or 0.
     */
    public UToken(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /**
     * Sets every field; the code and message go through the two-argument constructor.
     */
    public UToken(int code, String msg, String userID, String token, String channelid, String extra,
                  int age, int realName, int resumeGame, String realExt) {
        this(code, msg);
        this.userID = userID;
        this.token = token;
        this.channelid = channelid;
        this.extra = extra;
        this.age = age;
        this.realName = realName;
        this.resumeGame = resumeGame;
        this.realExt = realExt;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getUserID() {
        return userID;
    }

    public String getToken() {
        return token;
    }

    public String getChannelid() {
        return channelid;
    }

    public String getExtra() {
        return extra;
    }

    public int getAge() {
        return age;
    }

    public int getRealName() {
        return realName;
    }

    public int getResumeGame() {
        return resumeGame;
    }

    public String getRealExt() {
        return realExt;
    }
}
