package com.valrovan.official.vo;

/** What the game starts the official SDK with: the host-list key, the language and the source. */
public class AppInfo {
    private final String host;
    private final String language;
    private final String source_language;

    public AppInfo(String host, String language, String source_language) {
        this.host = host;
        this.language = language;
        this.source_language = source_language;
    }

    public String getHost() { return host; }
    public String getLanguage() { return language; }
    public String getSource_language() { return source_language; }
}
