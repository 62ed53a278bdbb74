/*
 * Maps region or environment keys to ordered lists of server hosts, filled once in a static
 * initializer when the class loads. Each Host pairs a base URL and a timeout with an lnHost name
 * that is usually empty. A few entries give a numeric address in url and a name in lnHost.
 * getDefault returns the "cn" list, and AppConfig.ApiPaths.getPathOverrides picks a list by
 * AppState.appId, falling back to that default. HOSTS is a plain mutable HashMap, so a later
 * change to it is seen by every caller.
 */
package com.valrovan.official.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HostList {

    /**
     * Filled during class initialization, which the JVM completes before any other thread can use
     * the class, so later readers see every entry.
     */
    public static final Map<String, List<Host>> HOSTS = new HashMap<>();

    public static class Host {
        public String url;
        /**
         * Every entry in this file sets 15.
         */
        public int timeout;
        /**
         * An empty string means no separate name; each non-empty value here accompanies a numeric
         * address in url.
         */
        public String lnHost;

        public Host(String url, int timeout, String lnHost) {
            this.url = url;
            this.timeout = timeout;
            this.lnHost = lnHost;
        }
    }

    public static final List<Host> getDefault() {
        // Returns the stored list object itself, so a caller that edits it changes the default for
        // every later caller.
        return HOSTS.get("cn");
    }

    static {

        // ArrayList keeps insertion order, so index 0 of each list is the first add below it.
        List<Host> cn = new ArrayList<>();
        cn.add(new Host("https://gateway-one.example", 15, ""));
        cn.add(new Host("http://203.0.113.10", 15, "gateway-main.example"));
        cn.add(new Host("https://gateway-two.example", 15, ""));
        HOSTS.put("cn", cn);

        List<Host> cnDebug = new ArrayList<>();
        cnDebug.add(new Host("http://gateway-one.example", 15, ""));
        HOSTS.put("cn-debug", cnDebug);

        List<Host> zhXM = new ArrayList<>();
        zhXM.add(new Host("https://region-a.example", 15, ""));
        // Three identical entries: the list has three elements but only one distinct URL.
        zhXM.add(new Host("https://region-a.example", 15, ""));
        zhXM.add(new Host("https://region-a.example", 15, ""));
        HOSTS.put("zh-xm", zhXM);

        List<Host> zhTW = new ArrayList<>();
        zhTW.add(new Host("https://region-b.example", 15, ""));
        zhTW.add(new Host("https://region-b.example", 15, ""));
        zhTW.add(new Host("https://region-b.example", 15, ""));
        HOSTS.put("zh-tw", zhTW);

        List<Host> enXM = new ArrayList<>();
        enXM.add(new Host("https://region-c.example", 15, ""));
        enXM.add(new Host("https://region-c.example", 15, ""));
        enXM.add(new Host("https://region-c.example", 15, ""));
        HOSTS.put("en-xm", enXM);

        List<Host> enUS = new ArrayList<>();
        enUS.add(new Host("https://region-c.example", 15, ""));
        enUS.add(new Host("https://region-c.example", 15, ""));
        enUS.add(new Host("https://region-c.example", 15, ""));
        HOSTS.put("en-us", enUS);

        List<Host> viVN = new ArrayList<>();
        viVN.add(new Host("https://region-d.example", 15, ""));
        viVN.add(new Host("https://region-d.example", 15, ""));
        viVN.add(new Host("https://region-d.example", 15, ""));
        HOSTS.put("vi-vn", viVN);

        List<Host> zhTWLN = new ArrayList<>();
        zhTWLN.add(new Host("https://region-e.example", 15, ""));
        zhTWLN.add(new Host("https://region-e.example", 15, ""));
        zhTWLN.add(new Host("https://region-e.example", 15, ""));
        HOSTS.put("zh-tw-ln", zhTWLN);

        List<Host> tw9s = new ArrayList<>();
        tw9s.add(new Host("https://region-f.example", 15, ""));
        tw9s.add(new Host("https://region-f.example", 15, ""));
        tw9s.add(new Host("https://region-f.example", 15, ""));
        HOSTS.put("tw-9s", tw9s);

        List<Host> sy8 = new ArrayList<>();
        sy8.add(new Host("https://region-g.example", 15, ""));
        sy8.add(new Host("https://region-g.example", 15, ""));
        sy8.add(new Host("https://region-g.example", 15, ""));
        HOSTS.put("sy8", sy8);

        List<Host> ipTest = new ArrayList<>();
        // A numeric address, with the host name carried in lnHost.
        ipTest.add(new Host("http://203.0.113.20", 15, "gateway-main.example"));
        HOSTS.put("ip_test", ipTest);

        List<Host> twSp = new ArrayList<>();
        // This key uses underscores, unlike the hyphenated region keys, so appId must match that
        // spelling exactly to select it.
        twSp.add(new Host("https://region-e.example ", 15, ""));
        twSp.add(new Host("http://203.0.113.30", 15, "region-e.example "));
        HOSTS.put("tw_sp", twSp);

        List<Host> nonLn = new ArrayList<>();
        nonLn.add(new Host("https://gateway-three.example", 15, ""));
        HOSTS.put("non_ln", nonLn);

        // The stand-in server on this machine (stubs/standin), chosen by ln_host=local.
        List<Host> local = new ArrayList<>();
        // Plain http on a fixed port at the loopback address, so it reaches only the device the
        // code runs on.
        local.add(new Host("http://127.0.0.1:18080", 15, ""));
        HOSTS.put("local", local);
    }
}
