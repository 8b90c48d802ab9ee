/*
 * Immutable key-value pair; PublicCallsTest shows Channel.payOtherInfo returning one keyed "pext"
 * whose value is an order's JSON.
 */
package com.syvidex.msdk.api.sdk;

/**
 * Extra pay information handed to the channel: a key and its JSON value.
 */
public class QOtherpayinfo {
    private final String key;
    private final String value;

    public QOtherpayinfo(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
