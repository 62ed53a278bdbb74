package com.valrovan.official.vo;

import java.util.List;

/** The float window's state: is_show "1" shows it; x and y are fractions of the screen. */
public class Floater {
    public String is_show;
    public String x;
    public String y;
    public List<FloatMenu> menus;
}
