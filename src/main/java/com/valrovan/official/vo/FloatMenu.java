package com.valrovan.official.vo;

/** One entry of the float window's menu: sign is "user", "kefu", "bbs" or "gift". */
public class FloatMenu {
    public String sign;
    public String url;
    public String name;
}
