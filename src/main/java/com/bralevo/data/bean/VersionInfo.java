package com.bralevo.data.bean;

/** The newest client version (apisc/clientVersion): forced "1" must be installed, "0" may be. */
public class VersionInfo {
    public int version;
    public String forced;
    public String msg;
    public String url;
}
