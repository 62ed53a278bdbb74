/*
 * Holds the init answer's switches, counts, texts and links as public fields that other code reads
 * directly, for instance PayPresenter checking is_pay and showing pay_notice. parse uses the
 * response's data object when there is one. Otherwise it builds an empty instance whose booleans
 * are false, ints 0 and strings null.
 */
package com.valrovan.official.vo;

import com.valrovan.official.dto.InitializeResponse;

/**
 * The switches, texts and links of the init answer; the answer's data carries these field names.
 */
public class InitialResult {
    public boolean is_login;
    /**
     * PayPresenter.pay reads this only when AppState is ready; false there stops payment and shows
     * pay_notice.
     */
    public boolean is_pay;
    public boolean is_autologin;
    public boolean isGuest;
    public boolean isAccountLogin;
    public boolean isReg;
    public boolean isHideAllValroVan;
    public boolean isValroVan;
    public boolean is_float;
    public boolean is_user;
    public boolean is_customer;
    public boolean is_bbs;
    public boolean is_all_log;
    public boolean is_log;
    public boolean isAntiAddiction;
    public boolean isShowGuestBind;
    public boolean isShowAccountBind;
    public boolean isFloatPointRed;
    public boolean isUCenterRed;
    public boolean isGiftRed;
    public boolean isBbsRed;
    public boolean isMsgRed;
    public int login_sec;
    public int pos;
    public int bind_sec;
    public String login_notice;
    public String pay_notice;
    public String user_url;
    public String customer_url;
    public String bbs_url;
    public String access_token;
    public String protocalUrl;
    public String skin;
    public String qq;
    public String txt_qq;
    public String weixin;
    public String txt_weixin;
    public String phone;
    public String txt_phone;

    public static InitialResult parse(InitializeResponse response) {
        // The object returned is the response's own data, not a copy, so changes made through
        // either reference show in both.
        return response.data != null ? response.data : new InitialResult();
    }
}
