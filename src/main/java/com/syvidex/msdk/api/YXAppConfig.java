/*
 * Immutable snapshot of the three ids; CXGame.getAppConfig builds a new one per call, so later
 * changes to the stored settings never reach an existing instance.
 */
package com.syvidex.msdk.api;

/**
 * The app's ids from its settings.
 */
public class YXAppConfig {
    private final String gameid;
    private final String ptid;
    private final String refid;

    public YXAppConfig(String gameid, String ptid, String refid) {
        this.gameid = gameid;
        this.ptid = ptid;
        this.refid = refid;
    }

    public String getGameid() {
        return gameid;
    }

    public String getPtid() {
        return ptid;
    }

    public String getRefid() {
        return refid;
    }
}
